package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Circle;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.List;

/**
 * Reply to the circle lists (circlelist/getlist, circle_circle/..., circle_userhomepage/getcircle):
 * code 100 lists the circles in data; other codes show msg and list nothing.
 */
class CircleListCallback extends AsyncHttpResponseHandler {

	final CircleFragment fragment;
	final String tag;

	CircleListCallback(CircleFragment fragment, String tag) {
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
				fragment.circles = new Gson().fromJson(reply.getJSONArray("data").toString(),
						new TypeToken<List<Circle.DataEntity>>() {
						}.getType());
				fragment.showList(fragment.circles);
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
