/*
 * Handles the reply to liking a topic. On code 100, and when the detail has loaded, it updates the
 * like flag and count, redraws the page and sends the count to other pages. msg is shown for any
 * code.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to toppic_info/liketopic: code 100 marks the topic liked with the like count from data and
 * sends that count on (OrderCountManager, code 8); msg is shown either way.
 */
class TopicLikeCallback extends AsyncHttpResponseHandler {

	final CircleTopicDetailFragment fragment;
	final String tag;

	TopicLikeCallback(CircleTopicDetailFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A detached fragment can't show anything, so the reply is dropped.
		if (!fragment.isAdded()) {
			return;
		}
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			// Without a loaded detail there is nothing to update, but msg is still shown.
			if (reply.optInt("resultCode") == 100 && fragment.detail != null) {
				fragment.detail.isliketopic = "1";
				// Uses the server's count from data; when data is absent, the old count plus one
				// is used, so "12" becomes "13".
				fragment.detail.topic.laud_num = reply.optString("data",
						String.valueOf(NumberUtils.parseInt(fragment.detail.topic.laud_num) + 1));
				fragment.renderDetail(fragment.detail);
				// Type 8 tells other pages the topic's id and its new like count.
				OrderCountManager.getInstance().send(new Intent().putExtra("type", 8).putExtra("id", fragment.topicId).putExtra("count", fragment.detail.topic.laud_num));
			}
			// Shown after the update.
			fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
		} catch (Exception e) {
			fragment.showResult(0, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (!fragment.isAdded()) {
			return;
		}
		fragment.showResult(0, fragment.getString(R.string.connect_fail));
	}
}
