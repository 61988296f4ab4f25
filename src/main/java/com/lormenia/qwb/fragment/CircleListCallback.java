/*
 * Shared by every circle list request. It fills the fragment's circles field and hands that same
 * list to showList, so the field and the shown list are one object.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormenia.qwb.model.Circle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Reply to the circle lists (circlelist/getlist, circle_circle/..., circle_userhomepage/getcircle):
 * code 100 lists the circles in data; other codes show msg and list nothing.
 */
class CircleListCallback extends JsonListCallback<CircleFragment> {

	CircleListCallback(CircleFragment fragment, String tag) {
		super(fragment, tag);
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		if (reply.optInt("resultCode") == 100) {
			// The TypeToken carries the element type List<Circle.DataEntity>, which Gson cannot
			// learn from the erased List class.
			fragment.circles = new Gson().fromJson(reply.getJSONArray("data").toString(),
					new TypeToken<List<Circle.DataEntity>>() {
					}.getType());
			fragment.showList(fragment.circles);
		} else {
			fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
			fragment.showList(null);
		}
	}
}
