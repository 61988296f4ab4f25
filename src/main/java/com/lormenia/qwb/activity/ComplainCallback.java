package com.lormenia.qwb.activity;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of complain: while the request runs the loading dialog shows and submit is off; the
 * server's message is shown, and a complaint taken (100) closes the page.
 */
class ComplainCallback extends com.a.a.a.i {

	final ComplainActivity activity;

	ComplainCallback(ComplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void b() {
		activity.loadingDialog.show();
		activity.submitButton.setEnabled(false);
	}

	@Override
	public void a() {
		activity.loadingDialog.dismiss();
		activity.submitButton.setEnabled(true);
	}

	@Override
	public void a(int statusCode, Header[] headers, byte[] bytes) {
		try {
			JSONObject json = new JSONObject(new String(bytes));
			activity.handleResultCode(json.getInt("resultCode"), json.optString("msg"));
			if (activity.resultCode == 100) {
				activity.finish();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void a(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.handleResultCode(555, activity.getString(R.string.connect_fail));
	}
}
