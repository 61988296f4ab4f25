/*
 * ResultReplyHandler subclass that adds the loading dialog and the disabled submit button around
 * the request. Because onFinish always undoes what onStart did, the button comes back after
 * success and failure alike.
 */
package com.lormenia.qwb.activity;

import org.json.JSONObject;

/**
 * Reply of complain: while the request runs the loading dialog shows and submit is off; the
 * server's message is shown, and a complaint taken (100) closes the page.
 */
class ComplainCallback extends ResultReplyHandler<ComplainActivity> {

	ComplainCallback(ComplainActivity activity) {
		super(activity);
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
		activity.submitButton.setEnabled(false);
	}

	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
		activity.submitButton.setEnabled(true);
	}

	@Override
	void onOk(JSONObject json) throws Exception {
		// Only replies the base class treats as ok reach this point.
		activity.finish();
	}
}
