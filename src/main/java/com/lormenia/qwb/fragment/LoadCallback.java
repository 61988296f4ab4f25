package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CircleTopicDetail;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to toppic_info/getdata: code 100 keeps the topic and shows it with one page of comments;
 * other codes show msg and only the header.
 */
class LoadCallback extends AsyncHttpResponseHandler {

	final CircleTopicDetailFragment fragment;
	final String tag;

	LoadCallback(CircleTopicDetailFragment fragment, String tag) {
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
				fragment.detail = new Gson().fromJson(reply.getJSONObject("data").toString(), CircleTopicDetail.class);
				fragment.onDetailLoaded(fragment.detail);
			} else {
				fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
				fragment.onDetailLoaded(null);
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
