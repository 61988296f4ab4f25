package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to circle_home/exitcircle: code 100 closes the confirm dialog and marks the circle left; msg is shown either way.
 */
class ExitCallback extends AsyncHttpResponseHandler {

	final CircleDetailFragment fragment;
	final String tag;
	final BaseMyDialog dialog;

	ExitCallback(CircleDetailFragment fragment, String tag, BaseMyDialog dialog) {
		this.fragment = fragment;
		this.tag = tag;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			if (reply.optInt("resultCode") == 100) {
				dialog.dismiss();
				fragment.circleHome.circle.isadd = "0";
				fragment.circleHome.circle.issign = "0";
				fragment.updateJoinState();
			}
			fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
		} catch (Exception e) {
			fragment.showResult(0, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.showResult(0, fragment.getString(R.string.connect_fail));
	}
}
