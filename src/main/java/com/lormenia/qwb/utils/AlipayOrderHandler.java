/*
 * Handles the server's reply to the Alipay order request posted by DialogHelper.queryAlipayOrder.
 * The loading dialog is shown when the request starts and dismissed when it finishes. A reply
 * whose resultCode is 100 passes its data and the order to DialogHelper.payWithAlipay. A JSON
 * parse error or a network failure ends in a toast instead.
 */
package com.lormenia.qwb.utils;

import android.content.Context;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.AlipayDetail;
import com.lormenia.qwb.model.MarsOrder;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class AlipayOrderHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final LoadingDialog dialog;
	final Context context;
	final MarsOrder order;

	AlipayOrderHandler(LoadingDialog dialog, Context context, MarsOrder order) {
		this.dialog = dialog;
		this.context = context;
		this.order = order;
	}

	@Override
	public void onStart() {
		super.onStart();
		dialog.show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The body is decoded with the platform default charset. A reply without a resultCode key
		// is logged and nothing more, so the dialog simply closes in onFinish.
		String responseStr = new String(responseBody);
		Logger.logError(responseStr);

		try {
			JSONObject resObject = new JSONObject(responseStr);
			if (resObject.has("resultCode")) {
				AlipayDetail alipay = new Gson().fromJson(responseStr,
						AlipayDetail.class);
				// Any other resultCode gives no toast and starts no payment; only the dialog is
				// dismissed.
				if (alipay.resultCode == 100) {
					DialogHelper.payWithAlipay(context, alipay.data, order);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.show(context,
					context.getString(R.string.parse_json_exception), 2000);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ToastUtils.show(context, context.getString(R.string.net_error), 2000);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		dialog.dismiss();
	}

}
