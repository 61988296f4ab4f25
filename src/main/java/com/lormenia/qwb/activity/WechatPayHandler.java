/*
 * HotSaleReplyHandler subclass whose onOk maps the whole reply into WXPay with Gson and passes it
 * to PaymentUtils.startWechatPay, with the order screen's class name and the hot sale's hot_order.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.model.WXPay;
import com.lormenia.qwb.utils.PaymentUtils;

import org.json.JSONObject;

/**
 * Reply to wxpay_hot: starts WeChat with the prepay data; the result comes back to
 * HotSaleOrderDetailActivity with the order number as extData.
 */
class WechatPayHandler extends HotSaleReplyHandler {

	WechatPayHandler(HotSaleDetailActivity activity, String tag) {
		super(activity, tag);
	}

	@Override
	void onOk(JSONObject reply) {
		WXPay wx = new Gson().fromJson(reply.toString(), WXPay.class);
		PaymentUtils.startWechatPay(activity, wx, HotSaleOrderDetailActivity.class.getName(), activity.hotSale.hot_order);
	}
}
