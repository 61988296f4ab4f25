// Adapter for loopj android-async-http (obfuscated name of RequestParams): hands every call on to the
// served com.loopj.android.http.RequestParams; a(...) is put, b(...) is add.
package com.a.a.a;

import com.loopj.android.http.RequestParams;

public class z extends RequestParams {

	public z() {
	}

	public z(String key, String value) {
		super(key, value);
	}

	public void a(String key, String value) {
		put(key, value);
	}

	public void a(String key, int value) {
		put(key, value);
	}

	public void a(String key, long value) {
		put(key, value);
	}

	public void a(String key, Object value) {
		put(key, value);
	}

	public void b(String key, String value) {
		add(key, value);
	}
}
