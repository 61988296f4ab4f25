/*
 * Gets the parsed reply and its raw body from JsonReplyCallback. On 100 the raw body itself is
 * cached and parsed, so the cached entry has the same form parseProvinces reads.
 */
package com.lormenia.qwb.fragment;

import org.json.JSONObject;

/**
 * Reply to hall/area for the recruitment form: code 100 keeps the provinces and their cities in
 * the cache (under the form's tag) and reads them in; other codes show msg.
 */
class AreaCallback extends JsonReplyCallback<TeamReleaseaAndModifyRecruitInfoFragment> {

	AreaCallback(TeamReleaseaAndModifyRecruitInfoFragment fragment, String tag) {
		super(fragment, tag);
	}

	@Override
	void onReply(JSONObject reply, String body) throws Exception {
		if (reply.getInt("resultCode") == 100) {
			fragment.cache.put(tag, body);
			fragment.parseProvinces(body);
		} else {
			fragment.showResult(reply.getInt("resultCode"), reply.optString("msg"));
		}
	}
}
