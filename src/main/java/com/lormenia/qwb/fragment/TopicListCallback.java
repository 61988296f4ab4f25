/*
 * Handles the JSON reply to a topic list request. On code 100 the topics in data are parsed with
 * Gson and listed; other codes show msg.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormenia.qwb.model.Topic;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply to the topic lists (circle_topic/hot_topic|my_topic, circle_userhomepage/gettopic): code
 * 100 lists the topics in data; other codes show msg and list nothing.
 */
class TopicListCallback extends JsonListCallback<CircleTopicListFragment> {

	TopicListCallback(CircleTopicListFragment fragment, String tag) {
		super(fragment, tag);
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		if (reply.optInt("resultCode") == 100) {
			// The TypeToken keeps the element type, so Gson builds Topic objects rather than maps.
			fragment.topics = new Gson().fromJson(reply.getJSONArray("data").toString(),
					new TypeToken<ArrayList<Topic>>() {
					}.getType());
			fragment.showList(fragment.topics);
		} else {
			fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
			// Passing null makes the list show no topics after the failure.
			fragment.showList(null);
		}
	}
}
