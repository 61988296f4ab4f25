package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to corpsnew/getCorpinfo: code 100 fills the four blocks from data (corps_present,
 * company_present, sponsor_present, sponsor_need); other codes show msg. The spinner stops either way.
 */
class CorpInfoCallback extends AsyncHttpResponseHandler {

	final TeamInformationFragment fragment;
	final String tag;

	CorpInfoCallback(TeamInformationFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		fragment.stopRefreshing();
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			fragment.saveResult(reply.getInt("resultCode"), reply.optString("msg"));
			if (reply.getInt("resultCode") != 100) {
				fragment.showResult(reply.getInt("resultCode"), reply.optString("msg"));
				return;
			}
			JSONObject data = reply.getJSONObject("data");
			fragment.sponsorshipText.setText(data.optString("corps_present"));
			fragment.companyText.setText(data.optString("company_present"));
			fragment.sponsorText.setText(data.optString("sponsor_present"));
			fragment.sponsorshipReqText.setText(data.optString("sponsor_need"));
		} catch (Exception e) {
			Logger.logError(tag + e);
			fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (fragment.isAdded()) {
			fragment.stopRefreshing();
			fragment.showResult(444, fragment.getString(R.string.connect_fail));
		}
	}
}
