/*
 * Handler through which both the animation thread and the polling service update
 * AlipayResultActivity on the handler's thread; what selects the action, and obj carries the
 * PayDetails where one is sent.
 */
package com.lormenia.qwb.activity;

import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.model.PayDetails;

/**
 * AlipayResultActivity's handler: 0-3 are the loading ticks (from PollingThread and the polling
 * service), 100, 102 and 103 the polled result (paid, failed, still unknown).
 */
class PollingHandler extends Handler {

	private final AlipayResultActivity activity;

	PollingHandler(AlipayResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 1:
		case 2:
		case 3:
			// what doubles as the index into statusNames, so that array needs at least four
			// entries.
			activity.loadingText.setText(activity.statusNames[msg.what]);
			break;
		case 100:
			activity.showSuccess((PayDetails) msg.obj);
			break;
		case 102:
			activity.showFailed();
			break;
		case 103:
			activity.showUnknown((PayDetails) msg.obj);
			break;
		}
	}
}
