/*
 * Handles the server's reply to a request to withdraw the team from a competition. The result is
 * parsed with Gson into a Bean and recorded on the fragment, and it is shown only when showMessage
 * is set. Code 100 asks owner to refresh after a delay.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to contesthomenew/outsign: msg is shown; code 100 refreshes the apply page so its button
 * offers signing up again.
 */
class RetireRaceCallback extends AsyncHttpResponseHandler {

	final CompetitionApplyFragment fragment;
	final String tag;
	final boolean showMessage;
	final CompetitionApplyFragment owner;

	RetireRaceCallback(CompetitionApplyFragment fragment, String tag, boolean showMessage, CompetitionApplyFragment owner) {
		this.fragment = fragment;
		this.tag = tag;
		this.showMessage = showMessage;
		this.owner = owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A detached fragment can't resolve strings or show results, so the reply is dropped.
		if (!fragment.isAdded()) {
			return;
		}
		try {
			Bean reply = new Gson().fromJson(new String(responseBody), Bean.class);
			// The result is saved whether or not it is shown.
			fragment.saveResult(reply.resultCode, reply.msg);
			if (showMessage) {
				fragment.showResult(reply.resultCode, reply.msg);
			}
			if (reply.resultCode == 100) {
				owner.refreshDelayed();
			}
		} catch (Exception e) {
			// A malformed or empty body, which gives a null Bean, ends here and is reported with
			// code 0.
			Logger.logError(tag + e);
			fragment.showResult(0, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (!fragment.isAdded()) {
			return;
		}
		fragment.showResult(0, fragment.getString(R.string.connect_fail));
	}
}
