/*
 * onStart and onFinish bracket the request. onStart shows the loading dialog and disables submit,
 * and onFinish undoes both after success and failure alike, so the button never stays disabled.
 * The reply body is read as JSON rather than through a model class.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;
import com.lormenia.qwb.widget.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to ac=cancelOrder from CancelOrderActivity. The loading dialog shows while the request
 * runs; on success the screen closes with result 100 and the order id in "order", which the seat
 * order list reads to mark the order cancelled.
 */
class CancelOrderCallback extends AsyncHttpResponseHandler {

	private final CancelOrderActivity activity;
	private final LoadingDialog loadingDialog;

	CancelOrderCallback(CancelOrderActivity activity, LoadingDialog loadingDialog) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void onStart() {
		loadingDialog.show();
		activity.submitButton.setEnabled(false);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject response = new JSONObject(new String(responseBody));
			ToastUtils.show(activity, response.optString("msg"), 2000);
			// The message toast shows for every reply that parses. optInt returns 0 when
			// resultCode is missing, so such a reply counts as not cancelled and the screen stays
			// open.
			if (response.optInt("resultCode") == 100) {
				Intent data = new Intent();
				data.putExtra("order", activity.order.id);
				// The result code passed is 100, not RESULT_OK, so the opener has to compare the
				// result code against 100.
				activity.setResult(100, data);
				activity.finish();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ToastUtils.show(activity, R.string.net_error, 2000);
	}

	@Override
	public void onFinish() {
		loadingDialog.dismiss();
		activity.submitButton.setEnabled(true);
	}
}
