/*
 * Routes messages to WXPayEntryActivity. Codes 0–3 from the loading thread pick a waiting text.
 * Codes 100, 102 and 103 show success, failure or an unknown result, and 100 and 103 carry a
 * PayDetails in obj.
 */
package com.lormenia.qwb.wxapi;

import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.model.PayDetails;

class PayEntryHandler extends Handler {
	final WXPayEntryActivity activity;

	PayEntryHandler(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
		case 1:
		case 2:
		case 3:
			activity.statusText.setText(activity.waitStatusTexts[msg.what]);
			break;
		case 100:
			// Kept so goToEstimate can later read the net bar and order ids.
			activity.payDetails = (PayDetails) msg.obj;
			activity.showPaySuccess((PayDetails) msg.obj);
			break;
		case 102:
			activity.showPayFailed();
			break;
		case 103:
			activity.showPayUnknown((PayDetails) msg.obj);
			break;
		}
	}
}
