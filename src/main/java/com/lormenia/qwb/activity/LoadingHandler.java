/*
 * Base for loopj handlers that turns the byte-array callbacks into text. Subclasses override the
 * two text forms, which do nothing by default.
 */
package com.lormenia.qwb.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * A reply handler that gives the reply as text: onSuccess(statusCode, content) for an answer,
 * onFailure(error, content) for a failed request.
 */
class LoadingHandler extends AsyncHttpResponseHandler {

	public void onSuccess(int statusCode, String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A null body becomes an empty string, so the text callbacks never receive null content.
		onSuccess(statusCode, responseBody == null ? "" : new String(responseBody));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The status code and headers are dropped on failure, and only the error and the body text
		// are passed on.
		onFailure(error, responseBody == null ? "" : new String(responseBody));
	}
}
