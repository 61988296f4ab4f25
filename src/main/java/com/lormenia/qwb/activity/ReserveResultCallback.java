/*
 * ResultReplyHandler for ReserveActivity: the base class routes the code and msg and calls onOk,
 * while this class adds the dialog around the request and the success steps.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.model.Order;
import com.lormenia.qwb.utils.OrderCountManager;

import org.json.JSONObject;

/**
 * Reply of book: the loading dialog shows while the request runs. On success the new order joins
 * the app's order list, the order counters are told (type 5) and the page closes; the server's
 * message is shown either way.
 */
class ReserveResultCallback extends ResultReplyHandler<ReserveActivity> {

	ReserveResultCallback(ReserveActivity activity) {
		super(activity);
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		// onFinish runs after success and failure alike, so the dialog always closes.
		activity.loadingDialog.dismiss();
	}

	@Override
	void onOk(JSONObject json) throws Exception {
		// Inserted at index 0, so the new order heads the list.
		QwbApp.getInstance().getOrders().add(0,
				new Gson().fromJson(json.getJSONObject("data").toString(), Order.class));
		OrderCountManager.getInstance().sendType(5);
		activity.finish();
	}
}
