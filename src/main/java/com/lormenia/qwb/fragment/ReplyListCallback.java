/*
 * Receives the parsed reply list from JsonListCallback. On code 100 the whole data object becomes
 * fragment.reply, and refreshContent runs whatever the code.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.model.Reply;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to circle_gossip/reply_list: code 100 keeps the comment and one page of its replies and
 * shows them; other codes show msg and only the header.
 */
class ReplyListCallback extends JsonListCallback<CircleTopicCommentListFragment> {

	ReplyListCallback(CircleTopicCommentListFragment fragment, String tag) {
		super(fragment, tag);
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		if (reply.optInt("resultCode") == 100) {
			fragment.reply = new Gson().fromJson(reply.getJSONObject("data").toString(), Reply.class);
		} else {
			// On this path fragment.reply keeps its previous value when refreshContent runs.
			fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
		}
		fragment.refreshContent();
	}
}
