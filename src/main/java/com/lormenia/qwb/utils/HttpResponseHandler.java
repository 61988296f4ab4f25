/*
 * Turns the async client's callbacks into a text reply for a fragment. A subclass implements
 * sendSuccessMessage, and failures are logged under tag and shown as a toast when showError is
 * set.
 */
package com.lormenia.qwb.utils;

import android.support.v4.app.Fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * A request made for a fragment: the reply body goes to sendSuccessMessage only while the fragment
 * is still added; a failed request shows the network error when showError is set.
 */
public abstract class HttpResponseHandler extends AsyncHttpResponseHandler {

	private final String	tag;

	private final boolean	showError;

	private final Fragment	fragment;

	public HttpResponseHandler(String tag, boolean showError, Fragment fragment)
	{
		this.tag = tag;
		this.showError = showError;
		this.fragment = fragment;
	}

	protected abstract void sendSuccessMessage(String responseBody);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		// A reply that arrives after the fragment was removed is dropped. A null body is passed on
		// as an empty string rather than null.
		if (fragment.isAdded())
			sendSuccessMessage(responseBody == null ? "" : new String(responseBody));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		Logger.log(tag, "request failed: " + error);
		// The toast needs the fragment's activity, so it is only shown while the fragment is
		// added.
		if (showError && fragment.isAdded())
			ToastUtils.show(fragment.getActivity(), R.string.net_error, 2000);
	}

}
