/*
 * Base for team page replies read with org.json. It drops replies for a detached fragment and
 * calls onArrived. It then parses the body once and hands both the JSONObject and the raw text to
 * onReply.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * JSON reply of a team page request: onReply acts on it, a reply that cannot be read shows
 * parse_json_exception and a failed request connect_fail (code 444). Nothing is done once the
 * fragment left its activity; before anything else, onArrived runs.
 */
abstract class JsonReplyCallback<F extends BaseFragment> extends AsyncHttpResponseHandler {

	final F fragment;
	final String tag;

	JsonReplyCallback(F fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	/** Acts on the reply; body is its text. */
	abstract void onReply(JSONObject reply, String body) throws Exception;

	/** Runs first when a reply or a failure arrives for a fragment still in its activity. */
	void onArrived() {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		// onArrived runs before parsing, so whatever it does still happens when the body turns out
		// to be unreadable.
		onArrived();
		try {
			// The raw text is passed along so a subclass can parse it again, for example with
			// Gson, without rebuilding it from the JSONObject.
			String body = new String(responseBody);
			onReply(new JSONObject(body), body);
		} catch (Exception e) {
			// Exceptions from onReply land here too and are shown as parse_json_exception.
			Logger.logError(tag + e);
			fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The success and failure paths each call onArrived once, and only for an attached
		// fragment.
		if (fragment.isAdded()) {
			onArrived();
			fragment.showResult(444, fragment.getString(R.string.connect_fail));
		}
	}
}
