/*
 * Gets the parsed reply from JsonReplyCallback; a missing resultCode makes getInt throw out of
 * onReply.
 */
package com.lormenia.qwb.fragment;

import org.json.JSONObject;

/**
 * Reply to corpsnew/applyjob: code 2 (no resume yet) asks to fill out the resume; other codes show
 * msg.
 */
class ApplyResponseListener extends JsonReplyCallback<TeamRecruitDetailFragment> {

	ApplyResponseListener(TeamRecruitDetailFragment fragment, String tag) {
		super(fragment, tag);
	}

	@Override
	void onReply(JSONObject reply, String body) throws Exception {
		// The code and msg are saved before branching, so they are kept even when only the notice
		// dialog appears.
		fragment.saveResult(reply.getInt("resultCode"), reply.optString("msg"));
		if (reply.getInt("resultCode") == 2) {
			fragment.showNoticeDialog();
		} else {
			fragment.showResult(reply.getInt("resultCode"), reply.optString("msg"));
		}
	}
}
