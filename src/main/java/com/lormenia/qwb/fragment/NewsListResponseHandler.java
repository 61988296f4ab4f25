package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.News;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to circlenew/home|toptopics: code 100 keeps the header circles, builds the header and lists
 * the topics; other codes show msg and list nothing.
 */
class NewsListResponseHandler extends AsyncHttpResponseHandler {

	final NewsFragment fragment;
	final String tag;

	NewsListResponseHandler(NewsFragment fragment, String tag) {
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
				News.DataBean data = new Gson().fromJson(reply.getJSONObject("data").toString(), News.DataBean.class);
				fragment.circles = data.circles;
				fragment.topics = data.topics;
				fragment.loadHeader();
				fragment.showList(data.topics);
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
