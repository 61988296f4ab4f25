/*
 * Handles the reply to joining an event. Code 100 reloads the event through loadDetails. Any other
 * code, a parse error or a failed request turns the join button back on.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of official_attend: once signed up (100) the event is loaded again, showing the new state;
 * otherwise the join button comes back.
 */
class OfficialAttendResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final OfficialActionDistrictActivity activity;

	OfficialAttendResponseHandler(OfficialActionDistrictActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		try {
			JSONObject json = new JSONObject(new String(bytes));
			// optString yields an empty string when msg is absent.
			activity.handleResultCode(json.getInt("resultCode"), json.optString("msg"));
		} catch (Exception e) {
			Logger.logError(e.toString());
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
		// This check comes after the try, so a parse error reported as 444 also leads to rejoin.
		if (activity.resultCode == 100) {
			activity.loadDetails();
		} else {
			rejoin();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.handleResultCode(555, activity.getString(R.string.connect_fail));
		rejoin();
	}

	/**
	 * Enables the button again and restores its join label for another try.
	 */
	private void rejoin() {
		activity.joinButton.setEnabled(true);
		activity.joinButton.setText(R.string.tv_action_district_join);
	}
}
