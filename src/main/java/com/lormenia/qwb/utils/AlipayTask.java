/*
 * Runs the Alipay SDK's blocking PayTask.pay off the main thread, then posts the raw result back
 * through a Handler as one comma-joined string.
 */
package com.lormenia.qwb.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AlipayTask implements Runnable {

	final Activity activity;
	final String orderInfo;
	final String extra;
	final int resultFlag;
	final Handler resultHandler;

	AlipayTask(Activity activity, String orderInfo, String extra, int resultFlag, Handler resultHandler) {
		this.activity = activity;
		this.orderInfo = orderInfo;
		this.extra = extra;
		this.resultFlag = resultFlag;
		this.resultHandler = resultHandler;
	}

	@Override
	public void run() {
		PayTask payTask = new PayTask(this.activity);
		// pay blocks until the payment flow returns, which is why PaymentUtils.startAlipay gives
		// this task its own thread.
		String result = payTask.pay(this.orderInfo);

		Logger.logInfo("result--------" + result);
		Message msg = new Message();
		msg.what = 1;
		// PayResultHandler handles only what = 1, splits this text on commas and checks element 2.
		msg.obj = extra + "," + resultFlag + "," + result;
		resultHandler.sendMessage(msg);

	}
}
