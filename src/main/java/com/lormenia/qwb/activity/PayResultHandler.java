/*
 * Handler that turns message codes from the payment polling into calls on ReusingFragmentActivity,
 * run on the looper thread the handler was created on.
 */
package com.lormenia.qwb.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Maps the polling service's result to ReusingFragmentActivity: 100 paid, 102 failed, 103 still
 * unknown; the loading ticks (0-3) are ignored.
 */
class PayResultHandler extends Handler {

	private final ReusingFragmentActivity activity;

	PayResultHandler(ReusingFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what, including 0 to 3, falls through with no action.
		switch (msg.what) {
		case 100:
			activity.onPaySuccess();
			break;
		case 102:
			activity.onPayFailure();
			break;
		case 103:
			activity.onPayTimeout();
			break;
		}
	}
}
