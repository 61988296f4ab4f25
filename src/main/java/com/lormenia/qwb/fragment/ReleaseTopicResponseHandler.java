/*
 * Ends the topic release whatever the outcome, because every path runs finish. finish re-enables
 * the release button, closes the progress dialog when it is added, shows the message and, only on
 * code 100 with an activity still attached, notifies OrderCountManager and closes the screen.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.OrderCountManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to circle_topic/add: msg is shown; code 100 sends code 14 (OrderCountManager) and closes
 * the page, other codes let the user release again.
 */
class ReleaseTopicResponseHandler extends AsyncHttpResponseHandler {

	final ReleaseTopicFragment fragment;
	final String tag;

	ReleaseTopicResponseHandler(ReleaseTopicFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			finish(reply.optInt("resultCode"), reply.optString("msg"));
		} catch (Exception e) {
			// Code 0 marks a local failure, which finish never treats as success.
			finish(0, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		finish(0, fragment.getString(R.string.connect_fail));
	}

	private void finish(int code, String msg) {
		// Cleared first, so the user can release again when the post fails.
		fragment.isReleasing = false;
		fragment.releaseButton.setEnabled(true);
		// dismissAllowingStateLoss lets the dialog close even after the activity has saved its
		// state, and the isAdded check skips it when it is not showing.
		if (fragment.progressDialog.isAdded()) {
			fragment.progressDialog.dismissAllowingStateLoss();
		}
		fragment.showResult(code, msg);
		if (code == 100 && fragment.getActivity() != null) {
			OrderCountManager.getInstance().sendType(14);
			fragment.getActivity().finish();
		}
	}
}
