/*
 * Subclasses supply change() for one action. This base parses the reply, applies the change,
 * refreshes the join state in that order, and then reports the server's message.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to a join, sign-in or exit of the circle page: code 100 changes the circle's state and
 * shows it; msg is shown either way.
 */
abstract class CircleStateCallback extends AsyncHttpResponseHandler {

	final CircleDetailFragment fragment;
	final String tag;

	CircleStateCallback(CircleDetailFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	/** Changes the state of the circle (or closes what asked for it) once the server agreed. */
	abstract void change();

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			if (reply.optInt("resultCode") == 100) {
				// change() runs before updateJoinState so the redrawn state already includes the
				// new value.
				change();
				fragment.updateJoinState();
			}
			// Shown for every code, so a success also shows the server's msg.
			fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
		} catch (Exception e) {
			// Invalid JSON, or an exception from change() or updateJoinState, ends here with code
			// 0.
			fragment.showResult(0, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.showResult(0, fragment.getString(R.string.connect_fail));
	}
}
