/*
 * Reads the follow reply with org.json. It writes the new state back into corpData, then redraws
 * through HomeInfoCallback.showAttention.
 */
package com.lormenia.qwb.fragment;

import org.json.JSONObject;

/**
 * Reply to corpsnew/corp_addlike, which follows a team or, when I follow it already, unfollows it:
 * msg is shown; code 100 shows the new state and fans count from data (islike, corps_fans).
 */
class LikeCallback extends JsonReplyCallback<TeamHomePageFragment> {

	LikeCallback(TeamHomePageFragment fragment, String tag) {
		super(fragment, tag);
	}

	@Override
	void onReply(JSONObject reply, String body) throws Exception {
		// getInt throws when resultCode is missing, and the base then shows parse_json_exception.
		fragment.showResult(reply.getInt("resultCode"), reply.optString("msg"));
		if (reply.getInt("resultCode") == 100) {
			// getJSONObject throws when data is missing. optString below gives an empty string for
			// a missing field.
			JSONObject data = reply.getJSONObject("data");
			// corpData is changed in place, so HomeClickListener sees the new islike on the next
			// tap.
			fragment.corpData.islike = data.optString("islike");
			fragment.corpData.corps_fans = data.optString("corps_fans");
			HomeInfoCallback.showAttention(fragment);
		}
	}
}
