/*
 * Converts loopj's byte-array callbacks into text callbacks. Success is abstract and must be
 * implemented. Failure is logged under tag and then passed to an optional override.
 */
package com.lormenia.qwb.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * A request whose reply is read as text: onSuccess gets the body, onFailure the body (if any) and
 * the error. tag names the screen in the log.
 */
public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

	protected final String	tag;

	public TextHttpResponseHandler(String tag)
	{
		this.tag = tag;
	}

	public abstract void onSuccess(int statusCode, String result);

	/**
	 * Empty by default, so subclasses that ignore failures need not override it.
	 */
	public void onFailure(int statusCode, String result, Throwable error)
	{
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		// A null body becomes an empty string in both paths, unlike TextResponseHandler, which
		// passes null.
		onSuccess(statusCode, responseBody == null ? "" : new String(responseBody));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		Logger.log(tag, "request failed: " + error);
		onFailure(statusCode, responseBody == null ? "" : new String(responseBody), error);
	}

}
