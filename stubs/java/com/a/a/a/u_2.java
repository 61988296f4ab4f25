// Adapter for loopj android-async-http (obfuscated RequestParams variant): the request parameters of z.
package com.a.a.a;

public class u_2 extends z {

	public u_2() {
	}

	public u_2(String key, String value) {
		super(key, value);
	}
}
