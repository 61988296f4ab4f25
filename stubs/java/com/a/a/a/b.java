// Adapter for loopj android-async-http (obfuscated AsyncHttpClient): a(url, params, handler) posts through the
// served com.loopj.android.http.AsyncHttpClient; f is the old string-style response handler.
package com.a.a.a;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;

public class b extends AsyncHttpClient {

	public void a(String url, RequestParams params, ResponseHandlerInterface handler) {
		post(url, params, handler);
	}

	/** Response handler that hands the body on as a string. */
	public static abstract class f extends AsyncHttpResponseHandler {

		public void onSuccess(String content) {
		}

		public void onFailure(Throwable error, String content) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			onSuccess(text(responseBody));
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			onFailure(error, text(responseBody));
		}

		private static String text(byte[] body) {
			return body == null ? null : new String(body, StandardCharsets.UTF_8);
		}
	}
}
