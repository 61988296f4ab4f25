/*
 * Handles the reply of a companion search for one keyword. Code 100 caches the raw JSON and passes
 * the parsed array to showResults. Any other code, and a failed request, go to handleResultCode
 * instead.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MarsArray;

import org.apache.http.Header;

/**
 * Reply of mars/mars_search: the companions found are shown and kept for the same keyword.
 */
class MarsSearchCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

	final SearchMarsActivity activity;
	final String keyword;

	MarsSearchCallback(SearchMarsActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		String json = new String(data);
		MarsArray array = new Gson().fromJson(json, MarsArray.class);
		if (array.resultCode == 100) {
			// The raw reply text is stored, not the parsed object; keyword "abc" is stored under
			// the key "search_marsabc".
			activity.cache.put("search_mars".concat(keyword), json);
			activity.showResults(array, false);
		} else {
			activity.handleResultCode(array.resultCode, array.msg);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		// A failed request shows no results and is reported as code 555 with net_error.
		activity.handleResultCode(555, activity.getString(R.string.net_error));
	}
}
