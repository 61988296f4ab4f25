// Adapter for loopj android-async-http: RequestParams under the obfuscated package, with put (inherited) and b (add).
package com.a.a.a;

public class RequestParams extends z {

	public RequestParams() {
	}

	public RequestParams(String key, String value) {
		super(key, value);
	}
}
