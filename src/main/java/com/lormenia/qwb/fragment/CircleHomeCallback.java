/*
 * Turns a successful reply into a CircleHome with Gson and leaves the drawing to the fragment's
 * updateHeader and showList.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.model.CircleHome;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to circle_home/getdata: code 100 keeps the circle and its topics and updates the header and
 * list; other codes show msg and list nothing.
 */
class CircleHomeCallback extends JsonListCallback<CircleDetailFragment> {

	final int page;

	CircleHomeCallback(CircleDetailFragment fragment, String tag, int page) {
		super(fragment, tag);
		this.page = page;
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		if (reply.optInt("resultCode") == 100) {
			CircleHome home = new Gson().fromJson(reply.getJSONObject("data").toString(), CircleHome.class);
			// Later pages only bring topics; the header keeps the circle of page 1.
			if (page == 1) {
				fragment.circleHome = home;
			}
			// Topics are replaced, not appended, with the topics of whichever page this reply
			// answers.
			fragment.topics = home.topic;
			fragment.updateHeader();
		} else {
			fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
			fragment.showList(null);
		}
	}
}
