/*
 * Reads the topic reply with org.json and turns its data object into CircleTopicDetail with Gson.
 * It then passes the detail, or null, to onDetailLoaded.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.model.CircleTopicDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to toppic_info/getdata: code 100 keeps the topic and shows it with one page of comments;
 * other codes show msg and only the header.
 */
class LoadCallback extends JsonListCallback<CircleTopicDetailFragment> {

	LoadCallback(CircleTopicDetailFragment fragment, String tag) {
		super(fragment, tag);
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		if (reply.optInt("resultCode") == 100) {
			// getJSONObject throws when data is missing, and the base then shows
			// parse_json_exception.
			fragment.detail = new Gson().fromJson(reply.getJSONObject("data").toString(), CircleTopicDetail.class);
			fragment.onDetailLoaded(fragment.detail);
		} else {
			// optInt gives 0 for a missing code, which also takes this branch.
			fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
			fragment.onDetailLoaded(null);
		}
	}
}
