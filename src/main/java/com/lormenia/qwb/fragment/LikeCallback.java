package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to corpsnew/corp_addlike, which follows a team or, when I follow it already, unfollows it:
 * msg is shown; code 100 shows the new state and fans count from data (islike, corps_fans).
 */
class LikeCallback extends AsyncHttpResponseHandler {

	final TeamHomePageFragment fragment;
	final String tag;

	LikeCallback(TeamHomePageFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			fragment.showResult(reply.getInt("resultCode"), reply.optString("msg"));
			if (reply.getInt("resultCode") == 100) {
				JSONObject data = reply.getJSONObject("data");
				fragment.corpData.islike = data.optString("islike");
				fragment.corpData.corps_fans = data.optString("corps_fans");
				HomeInfoCallback.showAttention(fragment);
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (fragment.isAdded()) {
			fragment.showResult(444, fragment.getString(R.string.connect_fail));
		}
	}
}
