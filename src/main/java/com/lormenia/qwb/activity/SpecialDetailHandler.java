/*
 * Drives SpecialDetailActivity's load of one special. onStart shows the loading dialog, and
 * onSuccess or onFailure record a result code through handleResultCode. onFinish, which loopj
 * calls after either of them, then lets onLoadResult render the page from that code.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Special;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of barActDetails: the loading dialog shows while the request runs; code 100 keeps the
 * special, and when the request ends the page follows the code.
 */
class SpecialDetailHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final SpecialDetailActivity activity;

	SpecialDetailHandler(SpecialDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		activity.onLoadResult();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		try {
			JSONObject json = new JSONObject(new String(bytes));
			activity.handleResultCode(json.getInt("resultCode"), json.optString("msg"));
			// The code is read back from activity.resultCode, so this relies on handleResultCode
			// having stored the code just parsed; only 100 fills special, and a 100 reply without
			// data throws into the catch.
			if (activity.resultCode == 100) {
				activity.special = new Gson().fromJson(json.getJSONObject("data").toString(), Special.class);
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			// Parse errors report 444 here and failed requests report 555 below, so onLoadResult
			// sees a code other than 100 in both cases.
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.handleResultCode(555, activity.getString(R.string.connect_fail));
	}
}
