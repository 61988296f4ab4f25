/*
 * Base for list-page callbacks. onSuccess parses the reply, records its code on the fragment
 * through saveResult, and calls the subclass's take only when that code is 100; errors and
 * failures record fixed codes instead. The page number is fixed at construction, so each page
 * request needs its own instance.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to a request for one page of a list: the code is saved, and code 100 hands the reply text
 * to take (which shows and caches the page). An unreadable reply saves 444, a failed request 555.
 */
abstract class PageCacheCallback<F extends BaseFragment> extends AsyncHttpResponseHandler {

	final F fragment;
	final String tag;
	final int page;

	PageCacheCallback(F fragment, String tag, int page) {
		this.fragment = fragment;
		this.tag = tag;
		this.page = page;
	}

	/** Takes in the page of a reply with code 100; result is the reply text. */
	abstract void take(String result);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String result = new String(responseBody);
			Logger.logDebug(tag + result);
			JSONObject json = new JSONObject(result);
			// getInt throws when resultCode is missing, so such a reply also ends as 444.
			fragment.saveResult(json.getInt("resultCode"), json.optString("msg"));
			// The check reads the fragment's field, not the JSON, just after the code was passed
			// to saveResult.
			if (fragment.resultCode == 100) {
				take(result);
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			fragment.saveResult(444, e.toString());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A detached fragment cannot resolve the string resource, so nothing is saved in that
		// case.
		if (fragment.isAdded()) {
			fragment.saveResult(555, fragment.getString(R.string.connect_fail));
		}
	}
}
