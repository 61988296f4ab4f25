/*
 * Broadcast receiver that ignores the intent's contents and calls loadDetail, so any broadcast it
 * receives refetches the net bar detail.
 */
package com.lormenia.qwb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the net bar's page when a broadcast tells that its state changed.
 */
class StatusReceiver extends BroadcastReceiver {

	final NetBarDetailActivity activity;

	StatusReceiver(NetBarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadDetail();
	}
}
