package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CircleHome;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to circle_home/getdata: code 100 keeps the circle and its topics and updates the header and
 * list; other codes show msg and list nothing.
 */
class CircleHomeCallback extends AsyncHttpResponseHandler {

	final CircleDetailFragment fragment;
	final String tag;
	final int page;

	CircleHomeCallback(CircleDetailFragment fragment, String tag, int page) {
		this.fragment = fragment;
		this.tag = tag;
		this.page = page;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			if (reply.optInt("resultCode") == 100) {
				CircleHome home = new Gson().fromJson(reply.getJSONObject("data").toString(), CircleHome.class);
				// Later pages only bring topics; the header keeps the circle of page 1.
				if (page == 1) {
					fragment.circleHome = home;
				}
				fragment.topics = home.topic;
				fragment.updateHeader();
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
