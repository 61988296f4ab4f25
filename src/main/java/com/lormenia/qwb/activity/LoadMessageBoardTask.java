/*
 * Handles the prepay reply for MarsHomePageActivity by decoding it into WXPay. A non-100 code goes
 * to handleResultCode, and a failed request reports 555 with net_error.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.WXPay;
import com.lormenia.qwb.utils.PaymentUtils;

import org.apache.http.Header;

/**
 * Reply of wxpay_mars: hands the prepaid order to WeChat; its answer comes back to the page
 * (onResp) with the order number.
 */
class LoadMessageBoardTask extends com.loopj.android.http.AsyncHttpResponseHandler {

	final MarsHomePageActivity activity;

	LoadMessageBoardTask(MarsHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		WXPay wx = new Gson().fromJson(new String(data), WXPay.class);
		if (wx.resultCode != 100) {
			activity.handleResultCode(wx.resultCode, wx.msg);
		} else if (PaymentUtils.isWechatPayAvailable(activity)) {
			PaymentUtils.startWechatPay(activity, wx, MarsHomePageActivity.class.getName(), activity.dataEntity.order_sn);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		activity.handleResultCode(555, activity.getString(R.string.net_error));
	}
}
