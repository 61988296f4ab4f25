/*
 * Loads one page of replies. onSuccess saves resultCode and msg and, for codes 100 and 200, parses
 * the body into fragment.commentData. For 100 it also caches the raw JSON and calls
 * updateList(true). onFinish then calls handleResponse, whatever the outcome.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CommentArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class ReplyListResponseHandler extends AsyncHttpResponseHandler {

	final ReplyListFragment fragment;
	final int page;

	ReplyListResponseHandler(ReplyListFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void onFinish() {
		// Calls handleResponse. The response callbacks below only store state.
		fragment.handleResponse();
	}

	@Override
	public void onSuccess(int sucessCode, Header[] headers, byte[] content) {
		try {
			String jsonString = new String(content);
			Logger.logError(jsonString);
			JSONObject json = new JSONObject(jsonString);
			fragment.saveResult(json.getInt("resultCode"), json.getString("msg"));
			// Code 200 still replaces commentData but skips the cache and updateList.
			if (fragment.resultCode == 100 || fragment.resultCode == 200) { // 获取最新动态成功
				Gson gson = new Gson();
				fragment.commentData = gson.fromJson(jsonString, CommentArray.class);
				if (fragment.resultCode == 100) {
					// For example, page 3 is cached under the key "reply_3".
					fragment.cache.put("reply_" + page, jsonString);
					fragment.emptyLayout.setVisibility(View.GONE);
					fragment.updateList(true);
				}
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			e.printStackTrace();
			// Any exception, such as a missing resultCode or msg, saves code 444.
			fragment.saveResult(444, e.toString() + "11"); // 数据解析异常
		}
	}

	@Override
	public void onFailure(int errorCode, Header[] headers, byte[] content, Throwable error) {
		if (fragment.isAdded()) {
			fragment.saveResult(555, fragment.getString(R.string.connect_fail));
		}
	}

}
