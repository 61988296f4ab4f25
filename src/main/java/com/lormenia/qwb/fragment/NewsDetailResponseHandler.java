/*
 * Turns the news detail reply into what the fragment's web view shows. On code 100 the page
 * address is loaded and the method returns early; every other path falls through to the default
 * page.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to circlenew/detail: code 100 loads the news page (data.content_url) into the screen's web
 * view; any other code, an unreadable reply or a failed request shows the default error page.
 */
class NewsDetailResponseHandler extends AsyncHttpResponseHandler {

	final NewsDetailFragment fragment;
	final String tag;

	NewsDetailResponseHandler(NewsDetailFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String result = new String(responseBody);
			Logger.logDebug(tag + result);
			JSONObject reply = new JSONObject(result);
			// optInt gives 0 for a missing code, so a reply without resultCode goes to showResult
			// and then to the default page.
			if (reply.optInt("resultCode") == 100) {
				fragment.webHelper.loadUrl(reply.getJSONObject("data").getString("content_url"));
				return;
			}
			fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
		} catch (Exception e) {
			Logger.logError(e.toString());
		}
		// Reached after a code other than 100 or after any exception, including a missing data
		// object or content_url.
		fragment.webHelper.showDefaultPage();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// On failure the web view is left alone once the fragment is detached.
		if (fragment.isAdded()) {
			fragment.webHelper.showDefaultPage();
		}
	}
}
