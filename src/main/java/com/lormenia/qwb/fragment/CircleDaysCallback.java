/*
 * Parses the JSON body and writes three header values straight into the fragment's views. Every
 * error path ends in showResult with the message to show, whether it comes from the server, a
 * parse error or the network.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to circle_days: code 100 shows the user's nickname, avatar and the days since joining the
 * circles; other codes show msg.
 */
class CircleDaysCallback extends AsyncHttpResponseHandler {

	final CircleHomePageFrgment fragment;
	final String tag;

	CircleDaysCallback(CircleHomePageFrgment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A reply arriving after the fragment has left would otherwise write to its views and read
		// strings of a detached fragment.
		if (!fragment.isAdded()) {
			return;
		}
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			if (reply.optInt("resultCode") == 100) {
				// getJSONObject throws when data is missing, which lands in the parse-error branch
				// with code 0.
				JSONObject data = reply.getJSONObject("data");
				fragment.nickNameView.setText(data.optString("nickname"));
				// The count is followed by the day string, so days "12" shows as "12" then that
				// string.
				fragment.timeView.setText(data.optString("days") + fragment.getString(R.string.day));
				fragment.updateAvatar(data.optString("head_image_url"));
			} else {
				fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
			}
		} catch (Exception e) {
			fragment.showResult(0, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.showResult(0, fragment.getString(R.string.connect_fail));
	}
}
