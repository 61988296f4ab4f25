/*
 * Subclass of HotSaleReplyHandler that supplies only onOk and uses the activity field held by that
 * base.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.model.HotSale;

import org.json.JSONObject;

/**
 * Reply to ac_hot/purchase: data is the new order (hot_order, prices); it becomes the screen's
 * hotSale and the booking page opens for payment.
 */
class PurchaseHandler extends HotSaleReplyHandler {

	PurchaseHandler(HotSaleDetailActivity activity, String tag) {
		super(activity, tag);
	}

	@Override
	void onOk(JSONObject reply) throws Exception {
		// If data is missing, getJSONObject throws out of onOk and hotSale keeps its old value.
		activity.hotSale = new Gson().fromJson(reply.getJSONObject("data").toString(), HotSale.class);
		activity.showOverBooking(activity.hotSale);
	}
}
