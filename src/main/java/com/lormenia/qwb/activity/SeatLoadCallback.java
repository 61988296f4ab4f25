/*
 * PlatformActionListener for NetBarDetailActivity's share action; only onError does anything,
 * posting a toast to the UI thread.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.R;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Outcome of sharing the net bar: a failed share is told to the user; a finished or cancelled one
 * needs no word.
 */
class SeatLoadCallback implements PlatformActionListener {

	final NetBarDetailActivity activity;

	SeatLoadCallback(NetBarDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Left empty: the result data from the platform is not used.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// ShareSDK may answer on its own thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Built inside the runnable, so the toast is created on the UI thread.
				ToastUtils.show(activity, R.string.share_fail, 2000);
			}
		});
	}

	/**
	 * Cancel is silent, like completion.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
	}
}
