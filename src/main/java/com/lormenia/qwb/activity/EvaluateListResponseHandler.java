/*
 * Reads the reply twice: once into MarsEvaluateDetails for the result code and the scores, and
 * once through JsonParser to pull data.evaluate_list out as a list of Comment. Errors and failed
 * requests both call o() on the list after handleResultCode, and a failed request uses code 555.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lormenia.qwb.R;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.Comment;
import com.lormenia.qwb.model.MarsEvaluateDetails;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;

import java.util.ArrayList;

/**
 * Reply of mars/mars_evaluate_list: data holds the four average scores and, in evaluate_list,
 * one page of reviews.
 */
class EvaluateListResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final MarsEvaluateDetailsActivity activity;

	EvaluateListResponseHandler(MarsEvaluateDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		String json = new String(data);
		Logger.logDebug(json);
		Gson gson = new Gson();
		MarsEvaluateDetails details = gson.fromJson(json, MarsEvaluateDetails.class);
		if (details.resultCode != 100 || details.data == null) {
			activity.handleResultCode(details.resultCode, details.msg);
			activity.listView.o();
			return;
		}
		// The reviews come from the raw JSON tree instead of from details, and the TypeToken makes
		// Gson build Comment objects inside the ArrayList.
		JsonObject body = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
		ArrayList<Comment> list = gson.fromJson(body.get("evaluate_list"), new TypeToken<ArrayList<Comment>>() {
		}.getType());
		activity.details = details;
		// Page 1 clears the adapter and rebinds the ratings from the details just stored, so
		// details must be assigned first; later pages call k() and keep the earlier reviews.
		if (activity.page == 1) {
			activity.adapter.clear();
			activity.bindRatings();
		} else {
			activity.listView.k();
		}
		activity.adapter.addItems(list);
		// A list of PAGE_SIZE entries or more calls j(), and a shorter or missing list calls l().
		if (list != null && list.size() >= PageConfig.PAGE_SIZE) {
			activity.listView.j();
		} else {
			activity.listView.l();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		activity.handleResultCode(555, activity.getString(R.string.connect_fail));
		activity.listView.o();
	}
}
