/*
 * Base for reply handlers bound to a BaseSlidingFinishActivity; subclasses supply onOk and may add
 * loopj hooks such as onStart and onFinish.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * JSON reply whose code and msg go to the activity's handleResultCode; code 100 hands the reply to
 * onOk. A reply that cannot be read counts as 444, a failed request as 555.
 */
abstract class ResultReplyHandler<A extends BaseSlidingFinishActivity> extends com.loopj.android.http.AsyncHttpResponseHandler {

	final A activity;

	ResultReplyHandler(A activity) {
		this.activity = activity;
	}

	/** Acts on a reply with code 100. */
	abstract void onOk(JSONObject json) throws Exception;

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		try {
			JSONObject json = new JSONObject(new String(bytes));
			// A missing resultCode makes getInt throw, and that is reported as 444 instead.
			activity.handleResultCode(json.getInt("resultCode"), json.optString("msg"));
			// Tests the activity's resultCode field after handleResultCode, not the parsed value,
			// so onOk runs only when that field reads 100 at this point.
			if (activity.resultCode == 100) {
				// An exception thrown from onOk also lands in the catch, so a code-100 reply can
				// be followed by a 444 report.
				onOk(json);
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.handleResultCode(555, activity.getString(R.string.connect_fail));
	}
}
