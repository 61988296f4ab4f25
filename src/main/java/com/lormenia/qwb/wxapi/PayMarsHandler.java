/*
 * Maps outcome codes posted to WXPayMarsActivity's handler onto result dialogs: 100 success, 102
 * failure, 103 timeout. Any other code is ignored.
 */
package com.lormenia.qwb.wxapi;

import android.os.Handler;
import android.os.Message;

class PayMarsHandler extends Handler {
	final WXPayMarsActivity activity;
	
	PayMarsHandler(WXPayMarsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			activity.showSuccessDialog();
			break;
		case 102:
			activity.showFailDialog();
			break;
		case 103:
			activity.showTimeoutDialog();
			break;
		}

	}
}
