package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/** Reply to corpsnew/publish_dy: msg is shown; code 100 goes back from the post form. */
class PublishCallback extends AsyncHttpResponseHandler {

	final TeamReleaseDynamicFragment fragment;
	final String tag;

	PublishCallback(TeamReleaseDynamicFragment fragment, String tag) {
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
				fragment.getFragmentManager().popBackStack();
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
