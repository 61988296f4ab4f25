package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to circle_home/joincircle: code 100 marks the circle joined; msg is shown either way.
 */
class JoinCallback extends AsyncHttpResponseHandler {

	final CircleDetailFragment fragment;
	final String tag;

	JoinCallback(CircleDetailFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			if (reply.optInt("resultCode") == 100) {
				fragment.circleHome.circle.isadd = "1";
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
