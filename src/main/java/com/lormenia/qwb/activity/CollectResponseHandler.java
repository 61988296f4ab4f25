package com.lormenia.qwb.activity;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of collect / cancelCollection: on success the net bar's followed state flips and the
 * button shows it; the server's message is shown either way.
 */
class CollectResponseHandler extends com.a.a.a.i {

	final NetBarDetailActivity activity;

	CollectResponseHandler(NetBarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int statusCode, Header[] headers, byte[] bytes) {
		try {
			JSONObject json = new JSONObject(new String(bytes));
			activity.handleResultCode(json.getInt("resultCode"), json.optString("msg"));
			if (activity.resultCode == 100) {
				activity.netBar.isCollect = activity.netBar.isCollect == 0 ? 1 : 0;
				activity.updateFollowButton();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void a(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.handleResultCode(555, activity.getString(R.string.connect_fail));
	}
}
