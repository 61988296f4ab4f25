// Adapter for loopj android-async-http (obfuscated AsyncHttpResponseHandler): b() is onStart, a() is onFinish,
// a(status, headers, body) is onSuccess and a(status, headers, body, error) is onFailure.
package com.a.a.a;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class i extends AsyncHttpResponseHandler {

	public void a() {
	}

	public void b() {
	}

	public abstract void a(int statusCode, Header[] headers, byte[] responseBody);

	public abstract void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	@Override
	public void onStart() {
		b();
	}

	@Override
	public void onFinish() {
		a();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		a(statusCode, headers, responseBody);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		a(statusCode, headers, responseBody, error);
	}
}
