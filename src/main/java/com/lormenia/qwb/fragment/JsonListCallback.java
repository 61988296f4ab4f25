/*
 * Base for list replies read with org.json. onSuccess guards and parses, subclasses act in
 * onReply, and every failure ends with the list emptied under a message.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON reply for a list page, handed to onReply. Dropped once the fragment left its activity; an
 * unreadable reply shows parse_json_exception and a failed request connect_fail over the list.
 */
abstract class JsonListCallback<F extends BaseFragmentByListView> extends AsyncHttpResponseHandler {

	final F fragment;
	final String tag;

	JsonListCallback(F fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	/** Acts on the reply. */
	abstract void onReply(JSONObject reply) throws JSONException;

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The check runs before parsing, so a late reply does no work and touches no views.
		if (!fragment.isAdded()) {
			return;
		}
		try {
			// Exceptions thrown inside onReply, not only parse errors, are caught below and shown
			// as parse_json_exception.
			onReply(new JSONObject(new String(responseBody)));
		} catch (Exception e) {
			Logger.logError(tag + e);
			fragment.showListWithMessage(null, R.string.parse_json_exception);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.showListWithMessage(null, R.string.connect_fail);
	}
}
