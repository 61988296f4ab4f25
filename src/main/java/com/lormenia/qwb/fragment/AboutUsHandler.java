/*
 * Receives share-result messages and acts on arg1: 1 calls back into the about-us fragment, and 2
 * shows a share-failure toast for 2000 ms. The activity is held weakly, so a message that arrives
 * after it has been collected is dropped.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.R;
import com.lormenia.qwb.widget.ToastUtils;

import java.lang.ref.WeakReference;

class AboutUsHandler extends Handler {
	private WeakReference<Activity> activityRef;
	private AboutUsFragment fragment;

	public AboutUsHandler(Activity activity, AboutUsFragment fragment) {
		activityRef = new WeakReference<Activity>(activity);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Activity activity = activityRef.get();
		if (activity == null) {
			return;
		}

		// Any arg1 value other than 1 or 2 is ignored.
		switch (msg.arg1) {
		case 1:
			fragment.onShareSuccess();
			break;

		case 2:
			ToastUtils.show(activity, activity.getString(R.string.share_fail), 2000);
			break;
		}
	}
}
