/*
 * Handles the check of whether the team may post a recruitment. The JSON reply is read with
 * org.json, and the result is always recorded. Only code 100 opens the release form.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to corpsnew/getState: code 100 means the team may post a recruitment and opens the
 * release form; other codes show msg.
 */
class StateResponseListener extends AsyncHttpResponseHandler {

	final TeamRecruitHomePageFragment fragment;
	final String tag;

	StateResponseListener(TeamRecruitHomePageFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			// The result is saved first, even when nothing is shown.
			fragment.saveResult(reply.getInt("resultCode"), reply.optString("msg"));
			// getInt throws when resultCode is missing; that case ends in the catch.
			if (reply.getInt("resultCode") != 100) {
				fragment.showResult(reply.getInt("resultCode"), reply.optString("msg"));
			} else if (fragment.isAdded()) {
				fragment.openRelease();
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			// Parse failures and network failures both report code 444.
			fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.showResult(444, fragment.getString(R.string.connect_fail));
	}
}
