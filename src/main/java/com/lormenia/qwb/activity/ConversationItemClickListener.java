/*
 * Parses the reply into AlipayDetail. On resultCode 100 it hands payinfo, the activity's handler,
 * the order number and the value 5 to PaymentUtils.startAlipay. Any other code goes to
 * handleResultCode with the server's message.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.AlipayDetail;
import com.lormenia.qwb.utils.PaymentUtils;

import org.apache.http.Header;

/**
 * Reply of alipay_mars: pays the order with Alipay; the answer reaches the page's handler.
 */
class ConversationItemClickListener extends com.loopj.android.http.AsyncHttpResponseHandler {

	final MarsHomePageActivity activity;

	ConversationItemClickListener(MarsHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		AlipayDetail alipay = new Gson().fromJson(new String(data), AlipayDetail.class);
		if (alipay.resultCode == 100) {
			PaymentUtils.startAlipay(activity, alipay.data.payinfo, activity.handler, activity.dataEntity.order_sn, 5);
		} else {
			activity.handleResultCode(alipay.resultCode, alipay.msg);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		// Transport failures are reported with the fixed code 555 and the network-error text.
		activity.handleResultCode(555, activity.getString(R.string.net_error));
	}
}
