/*
 * Handler on the companion page that turns a payment outcome message into a toast, and calls
 * loadHomePage only for a paid order. The outcome is matched by substring, and 9000 is checked
 * before 6001.
 */
package com.lormenia.qwb.activity;

import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.R;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * Payment outcomes of the companion page: what 1 is Alipay's answer ("order_sn,flag,result"),
 * otherwise what is the status code (9000 paid, 6001 cancelled, others failed). A paid order
 * reloads the page.
 */
class HomePageHandler extends Handler {

	final MarsHomePageActivity activity;

	HomePageHandler(MarsHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// When what is not 1, what itself becomes the text, so a message with what 9000 also
		// counts as paid. For what 1, a text such as "sn,flag,9000" contains 9000 and shows
		// pay_success.
		String status = msg.what == 1 ? String.valueOf(msg.obj) : String.valueOf(msg.what);
		if (status.contains("9000")) {
			ToastUtils.show(activity, R.string.pay_success, 2000);
			activity.loadHomePage();
		} else if (status.contains("6001")) {
			ToastUtils.show(activity, R.string.pay_cancel, 2000);
		} else {
			ToastUtils.show(activity, R.string.pay_fail, 2000);
		}
	}
}
