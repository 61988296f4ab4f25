/*
 * Updates the in-memory comment of fragment.reply and redraws the header with bindHeader. It then
 * passes the changed comment to OrderCountManager with type 10.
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
 * Reply to toppic_info/likecomment: code 100 marks the comment liked with the like count from data
 * and sends the comment on (OrderCountManager, code 10); msg is shown either way.
 */
class CommentLikeCallback extends AsyncHttpResponseHandler {

	final CircleTopicCommentListFragment fragment;
	final String tag;

	CommentLikeCallback(CircleTopicCommentListFragment fragment, String tag) {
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
			// Without a loaded reply and comment there is nothing to mark, so a success then only
			// shows msg.
			if (reply.optInt("resultCode") == 100 && fragment.reply != null && fragment.reply.comment != null) {
				fragment.reply.comment.islike = "1";
				// When data is absent the old count plus one is used; for example, "5" becomes "6"
				// if NumberUtils.toInt reads it as 5.
				fragment.reply.comment.zan_num = reply.optString("data",
						String.valueOf(NumberUtils.toInt(fragment.reply.comment.zan_num) + 1));
				fragment.bindHeader();
				// The intent carries the updated comment object itself under data.
				OrderCountManager.getInstance().send(new Intent().putExtra("type", 10).putExtra("data", fragment.reply.comment));
			}
			fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
		} catch (Exception e) {
			fragment.showResult(0, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.showResult(0, fragment.getString(R.string.connect_fail));
	}
}
