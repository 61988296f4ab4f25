/*
 * Drives the reservation request. onStart shows the loading dialog and onFinish closes it, around
 * onSuccess or onFailure, which show the result through the fragment.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of book for the reservation dialog: the loading dialog shows while the request runs; the
 * server's message is shown, and a booking taken (100) closes the dialog.
 */
class ReserveCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

	final ReserveFragment fragment;

	final long nowMills;

	final long selectMills;

	/**
	 * Both times are in milliseconds and are used only for the debug log on success.
	 */
	ReserveCallback(ReserveFragment fragment, long nowMills, long selectMills) {
		this.fragment = fragment;
		this.nowMills = nowMills;
		this.selectMills = selectMills;
	}

	@Override
	public void onStart() {
		fragment.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		fragment.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		try {
			JSONObject json = new JSONObject(new String(bytes));
			fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
			// The check reads fragment.resultCode rather than the parsed JSON, so it depends on
			// showResult having stored this reply's code.
			if (fragment.resultCode == 100) {
				// Example: a time 90 minutes after now gives 5,400,000 / 60000 = 90 in the log.
				Logger.logDebug("booked " + (selectMills - nowMills) / 60000 + " min ahead");
				fragment.dismiss();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			// 444 marks an unreadable reply and 555 below a failed request, the same codes
			// PageCacheCallback saves.
			fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
		fragment.showResult(555, fragment.getString(R.string.connect_fail));
	}
}
