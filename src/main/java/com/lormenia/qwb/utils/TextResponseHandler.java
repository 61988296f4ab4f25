/*
 * Decodes the reply bytes as UTF-8 and forwards them, with the error on failure, to two string
 * callbacks that do nothing by default. A subclass overrides only the ones it needs. Status codes
 * and headers are not passed on.
 */
package com.lormenia.qwb.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;

/**
 * A response handler that hands the body on as a UTF-8 string (null for no body), as loopj's
 * handlers did before 1.4.5: override onSuccess(String) and onFailure(Throwable, String).
 */
public abstract class TextResponseHandler extends AsyncHttpResponseHandler {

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
		// UTF-8 is named explicitly, so the platform default charset does not matter.
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}
}
