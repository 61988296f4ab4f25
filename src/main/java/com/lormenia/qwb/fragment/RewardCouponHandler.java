/*
 * Receives the values 0 to 3 that RewardCouponAnimThread sends every 800 ms, read here as
 * msg.what.
 */
package com.lormenia.qwb.fragment;

import android.os.Handler;
import android.os.Message;

class RewardCouponHandler extends Handler {

	final RewardCouponFragment fragment;

	RewardCouponHandler(RewardCouponFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
	}

}
