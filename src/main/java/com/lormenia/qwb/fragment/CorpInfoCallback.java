/*
 * Fills the four text blocks of the team information page. onArrived stops the pull spinner, and
 * onReply receives the parsed reply and the body from JsonReplyCallback.
 */
package com.lormenia.qwb.fragment;

import org.json.JSONObject;

/**
 * Reply to corpsnew/getCorpinfo: code 100 fills the four blocks from data (corps_present,
 * company_present, sponsor_present, sponsor_need); other codes show msg. The spinner stops either way.
 */
class CorpInfoCallback extends JsonReplyCallback<TeamInformationFragment> {

	CorpInfoCallback(TeamInformationFragment fragment, String tag) {
		super(fragment, tag);
	}

	@Override
	void onArrived() {
		fragment.stopRefreshing();
	}

	@Override
	void onReply(JSONObject reply, String body) throws Exception {
		// Saved before the check, so the fragment holds the result code on failure as well.
		fragment.saveResult(reply.getInt("resultCode"), reply.optString("msg"));
		// getInt throws when resultCode is missing, unlike optInt.
		if (reply.getInt("resultCode") != 100) {
			fragment.showResult(reply.getInt("resultCode"), reply.optString("msg"));
			return;
		}
		JSONObject data = reply.getJSONObject("data");
		// optString gives an empty string for a missing key, which blanks that block.
		fragment.sponsorshipText.setText(data.optString("corps_present"));
		fragment.companyText.setText(data.optString("company_present"));
		fragment.sponsorText.setText(data.optString("sponsor_present"));
		fragment.sponsorshipReqText.setText(data.optString("sponsor_need"));
	}
}
