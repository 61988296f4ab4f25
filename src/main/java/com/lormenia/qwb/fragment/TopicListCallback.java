package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Topic;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply to the topic lists (circle_topic/hot_topic|my_topic, circle_userhomepage/gettopic): code
 * 100 lists the topics in data; other codes show msg and list nothing.
 */
class TopicListCallback extends AsyncHttpResponseHandler {

	final CircleTopicListFragment fragment;
	final String tag;

	TopicListCallback(CircleTopicListFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			if (reply.optInt("resultCode") == 100) {
				fragment.topics = new Gson().fromJson(reply.getJSONArray("data").toString(),
						new TypeToken<ArrayList<Topic>>() {
						}.getType());
				fragment.showList(fragment.topics);
			} else {
				fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
				fragment.showList(null);
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			fragment.showListWithMessage(null, R.string.parse_json_exception);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.showListWithMessage(null, R.string.connect_fail);
	}
}
