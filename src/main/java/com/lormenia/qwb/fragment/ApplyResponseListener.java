package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to corpsnew/applyjob: code 2 (no resume yet) asks to fill out the resume; other codes show
 * msg.
 */
class ApplyResponseListener extends AsyncHttpResponseHandler {

	final TeamRecruitDetailFragment fragment;
	final String tag;

	ApplyResponseListener(TeamRecruitDetailFragment fragment, String tag) {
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
			fragment.saveResult(reply.getInt("resultCode"), reply.optString("msg"));
			if (reply.getInt("resultCode") == 2) {
				fragment.showNoticeDialog();
			} else {
				fragment.showResult(reply.getInt("resultCode"), reply.optString("msg"));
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
