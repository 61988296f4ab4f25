/*
 * Handles the reply of the event list. Code 100 replaces officialList and the adapter's items and
 * caches the raw reply under "OfficialList". loadByState runs when the request ends, whatever the
 * outcome.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.OfficialDetailsArray;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of official_list: code 100 replaces the list and keeps the reply as the offline copy
 * ("OfficialList"); when the request ends the list's state follows the code.
 */
class OfficialListCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

	final OfficialActionActivity activity;

	OfficialListCallback(OfficialActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// Runs after both success and failure, once handleResultCode has been given the code.
		activity.loadByState();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		String body = new String(bytes);
		try {
			JSONObject json = new JSONObject(body);
			activity.handleResultCode(json.getInt("resultCode"), json.optString("msg"));
			if (activity.resultCode == 100) {
				activity.officialList = new Gson().fromJson(body, OfficialDetailsArray.class).data;
				// The adapter is cleared before adding, so the list is replaced, not appended to.
				// On any other code the old items stay.
				activity.adapter.clear();
				activity.adapter.addItems(activity.officialList);
				// The cache is written last, so a parse error above leaves the cached copy
				// unchanged.
				activity.cache.put("OfficialList", body);
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.handleResultCode(555, activity.getString(R.string.connect_fail));
	}
}
