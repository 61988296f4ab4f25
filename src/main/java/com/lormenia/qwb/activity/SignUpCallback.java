/*
 * Handles the sign-up reply as a loopj response handler. The body is parsed with Gson into a Bean,
 * its msg is toasted for 2000 ms, and only resultCode 100 triggers postDelayedCommit on the
 * activity.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to contesthomenew/sign: msg is shown; code 100 goes back to the detail page and refreshes
 * it (postDelayedCommit).
 */
class SignUpCallback extends AsyncHttpResponseHandler {

	final CompetitionContainerActivity activity;
	final String tag;

	SignUpCallback(CompetitionContainerActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// A malformed body throws, and a null Bean makes reply.msg throw; both land in the
			// catch below, which logs with the tag prefix and shows the parse-error toast.
			Bean reply = new Gson().fromJson(new String(responseBody), Bean.class);
			ToastUtils.show(activity, reply.msg, 2000);
			if (reply.resultCode == 100) {
				activity.postDelayedCommit();
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			ToastUtils.show(activity, R.string.parse_json_exception, 2000);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A failed request only shows the connect-fail toast, so the detail page is not refreshed.
		ToastUtils.show(activity, R.string.connect_fail, 2000);
	}
}
