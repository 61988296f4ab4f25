/*
 * Uses the fragment as a result holder: saveResult stores the code and message, and
 * handleResultCode then chooses the empty view and list state. Success, server error, parse error
 * and network failure all end in that same call.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.model.CommentArray;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to circle_gossip/my_gossip: code 100 shows the page and caches it under the list type and
 * page; the code then decides the empty view and the list state (see handleResultCode).
 */
class CommentListCallback extends AsyncHttpResponseHandler {

	final CircleCommentAndReplyListFragment fragment;
	final String tag;
	final int page;

	CommentListCallback(CircleCommentAndReplyListFragment fragment, String tag, int page) {
		this.fragment = fragment;
		this.tag = tag;
		this.page = page;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		String json = new String(responseBody);
		try {
			CommentArray array = new Gson().fromJson(json, CommentArray.class);
			fragment.saveResult(array.resultCode, array.msg);
			if (array.resultCode == 100) {
				fragment.comments = array.data;
				// The raw body is cached only for successful pages, keyed by list type and page;
				// page 2 of a type ends in that type's name followed by 2.
				fragment.cache.put("cache_cacle_comment_reply_list" + fragment.type.name() + page, json);
				fragment.updateList();
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			// A parse error is stored as code 0 with no message, the same as a network failure.
			fragment.saveResult(0, null);
		}
		// Runs after success, server error and parse error alike; only a reply to a detached
		// fragment skips it.
		fragment.handleResultCode();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.saveResult(0, null);
		fragment.handleResultCode();
	}
}
