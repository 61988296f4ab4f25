/*
 * HotSaleReplyHandler subclass that overrides only onOk, so the base class decides which replies
 * count as ok.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.fragment.BaseMyDialog;

import org.json.JSONObject;

/**
 * Reply to ac_hot/cancel: closes the warning and leaves the booking page.
 */
class CancelOrderHandler extends HotSaleReplyHandler {

	final BaseMyDialog cancelWarning;

	CancelOrderHandler(HotSaleDetailActivity activity, String tag, BaseMyDialog cancelWarning) {
		super(activity, tag);
		this.cancelWarning = cancelWarning;
	}

	@Override
	void onOk(JSONObject reply) {
		// dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws if the
		// reply arrives after the activity has saved its state.
		cancelWarning.dismissAllowingStateLoss();
		activity.popOrFinish();
	}
}
