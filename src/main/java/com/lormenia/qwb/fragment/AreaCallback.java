package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to hall/area for the recruitment form: code 100 keeps the provinces and their cities in
 * the cache (under the form's tag) and reads them in; other codes show msg.
 */
class AreaCallback extends AsyncHttpResponseHandler {

	final TeamReleaseaAndModifyRecruitInfoFragment fragment;
	final String tag;

	AreaCallback(TeamReleaseaAndModifyRecruitInfoFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			String body = new String(responseBody);
			JSONObject reply = new JSONObject(body);
			if (reply.getInt("resultCode") == 100) {
				fragment.cache.put(tag, body);
				fragment.parseProvinces(body);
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
