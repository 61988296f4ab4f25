/*
 * Handles the search_claim reply. onStart shows the fragment's loading state, and onFinish, which
 * runs after success or failure, calls updateStatus. The body is first read as a plain JSONObject
 * for resultCode and msg. Gson parses it into NetBarArray only when the code is 100. Parse errors
 * report 444 and network failures report 555.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of search_claim: the loading dialog shows while the request runs; code 100 lists the net
 * bars found, and when the request ends the list's state follows the code.
 */
class NetBarClaimResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final NetBarClaimFragment fragment;

	final String tag;

	NetBarClaimResponseHandler(NetBarClaimFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onStart() {
		fragment.showLoading(true);
	}

	@Override
	public void onFinish() {
		fragment.updateStatus();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		String body = new String(bytes);
		try {
			JSONObject json = new JSONObject(body);
			// getInt throws when resultCode is missing, which ends in the 444 branch. optString
			// lets msg be missing.
			fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
			// The check reads fragment.resultCode, not the parsed value, so it relies on what
			// showResult(int, String) stored just before.
			if (fragment.resultCode == 100) {
				fragment.netBars = new Gson().fromJson(body, NetBarArray.class).data;
				// The no-argument showResult is called only after netBars holds the new data.
				fragment.showResult();
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			fragment.showResult(444, fragment.context.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
		// onFinish follows, so updateStatus still runs after a failure.
		fragment.showResult(555, fragment.context.getString(R.string.connect_fail));
	}
}
