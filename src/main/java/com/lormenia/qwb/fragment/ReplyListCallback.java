package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Reply;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to circle_gossip/reply_list: code 100 keeps the comment and one page of its replies and
 * shows them; other codes show msg and only the header.
 */
class ReplyListCallback extends AsyncHttpResponseHandler {

	final CircleTopicCommentListFragment fragment;
	final String tag;

	ReplyListCallback(CircleTopicCommentListFragment fragment, String tag) {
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
				fragment.reply = new Gson().fromJson(reply.getJSONObject("data").toString(), Reply.class);
			} else {
				fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
			}
			fragment.refreshContent();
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
