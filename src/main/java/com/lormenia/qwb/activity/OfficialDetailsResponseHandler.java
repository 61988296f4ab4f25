/*
 * Handles the reply for one event's details. The progress bar shows while the request runs. Code
 * 100 stores the details, caches the reply, sets hasLoaded and binds the page; checkResultCode
 * always runs at the end.
 */
package com.lormenia.qwb.activity;

import android.view.View;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.OfficialDetailsObj;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of official_details: the progress bar shows while the request runs; code 100 puts the
 * event on the page and keeps the reply as its offline copy ("OfficialDetails_" + id).
 */
class OfficialDetailsResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final OfficialActionDistrictActivity activity;

	OfficialDetailsResponseHandler(OfficialActionDistrictActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		activity.progressLayout.setVisibility(View.GONE);
		// checkResultCode runs after success and failure alike, once handleResultCode has been
		// given the code.
		activity.checkResultCode();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		String body = new String(bytes);
		try {
			JSONObject json = new JSONObject(body);
			activity.handleResultCode(json.getInt("resultCode"), json.optString("msg"));
			if (activity.resultCode == 100) {
				// The details are stored before bindDetails runs, so the page binds the new data;
				// hasLoaded is set only on code 100.
				activity.officialDetails = new Gson().fromJson(body, OfficialDetailsObj.class).data;
				// For actionId 7 the key is "OfficialDetails_7".
				activity.cache.put("OfficialDetails_" + activity.actionId, body);
				activity.hasLoaded = true;
				activity.bindDetails();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			// A parse error, or any other exception in this block, is reported as code 444, and
			// hasLoaded keeps its value.
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.handleResultCode(555, activity.getString(R.string.connect_fail));
	}
}
