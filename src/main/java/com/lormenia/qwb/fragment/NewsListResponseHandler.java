/*
 * Feeds the news home list from the reply that JsonListCallback has parsed. It keeps circles and
 * topics on the fragment, where later header clicks read them.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.model.News;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to circlenew/home|toptopics: code 100 keeps the header circles, builds the header and lists
 * the topics; other codes show msg and list nothing.
 */
class NewsListResponseHandler extends JsonListCallback<NewsFragment> {

	NewsListResponseHandler(NewsFragment fragment, String tag) {
		super(fragment, tag);
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		if (reply.optInt("resultCode") == 100) {
			// Only the inner data object is handed to Gson, so DataBean maps that object. A
			// missing data object throws JSONException to the caller.
			News.DataBean data = new Gson().fromJson(reply.getJSONObject("data").toString(), News.DataBean.class);
			fragment.circles = data.circles;
			fragment.topics = data.topics;
			fragment.loadHeader();
			fragment.showList(data.topics);
		} else {
			// On this path fragment.circles and fragment.topics keep their previous values.
			fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
			fragment.showList(null);
		}
	}
}
