/*
 * Refund reply handler for HotSaleOrderDetailActivity; on success it sets the activity result and
 * goes straight into a detail reload with progressDialog shown.
 */
package com.lormenia.qwb.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to ac_hot/refund: msg is shown; on code 100 the screen answers result 100 (the order list
 * drops the order) and reloads the detail, which now shows the refund.
 */
class RefundResponseHandler extends AsyncHttpResponseHandler {

	final HotSaleOrderDetailActivity activity;
	final String tag;

	RefundResponseHandler(HotSaleOrderDetailActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			// The message is shown for every code, success or not, before the code is checked.
			ToastUtils.show(activity, reply.optString("msg"), 3500);
			if (reply.optInt("resultCode") == 100) {
				// Set first, so the caller sees 100 however this screen is closed afterwards.
				activity.setResult(100);
				activity.progressDialog.show();
				activity.loadOrderDetail();
			}
		} catch (Exception e) {
			// Logged with tag as prefix; the user sees only the generic parse error.
			Logger.logError(tag + e);
			ToastUtils.show(activity, R.string.parse_json_exception, 3500);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ToastUtils.show(activity, R.string.connect_fail, 3500);
	}
}
