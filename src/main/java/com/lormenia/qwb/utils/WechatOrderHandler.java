/*
 * Handles the server's reply to the WeChat order request posted by DialogHelper.queryWechatOrder.
 * The loading dialog is shown on start and dismissed on finish. A reply with resultCode 100 goes,
 * with the order and payExtra, to DialogHelper.payWithWechat; any other resultCode sends the
 * pay-dismiss broadcast. Parse and network errors show a toast through DialogHelper.appContext,
 * since this handler holds no Context.
 */
package com.lormenia.qwb.utils;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MarsOrder;
import com.lormenia.qwb.model.WXPay;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class WechatOrderHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final String payExtra;
	final LoadingDialog dialog;
	final MarsOrder order;

	WechatOrderHandler(LoadingDialog dialog, MarsOrder marsOrder, String extra) {
		this.dialog = dialog;
		this.order = marsOrder;
		this.payExtra = extra;
	}

	@Override
	public void onStart() {
		super.onStart();
		dialog.show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String responseStr = new String(responseBody);
		Logger.logError(responseStr);

		try {
			JSONObject resObject = new JSONObject(responseStr);
			// A reply without resultCode leads to neither a payment nor a broadcast.
			if (resObject.has("resultCode")) {
				WXPay wxpay = new Gson().fromJson(responseStr, WXPay.class);
				if (wxpay.resultCode == 100) {
					DialogHelper.payWithWechat(wxpay, order, payExtra);
				} else {
					// Unlike AlipayOrderHandler, a non-100 resultCode here is announced app-wide
					// with flag 6.
					DialogHelper.sendPayDismissBroadcast();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.show(DialogHelper.appContext,
					DialogHelper.appContext.getString(R.string.parse_json_exception), 2000);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ToastUtils.show(DialogHelper.appContext, DialogHelper.appContext.getString(R.string.net_error), 2000);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		dialog.dismiss();
	}

}
