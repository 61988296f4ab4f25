/*
 * Receives share results on the handler's thread and shows a toast only for arg1 2; every other
 * message is ignored.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.R;
import com.lormenia.qwb.widget.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Share results of the competition detail (see ShareCallback): a failed share (arg1 2) is told
 * with a toast while the activity lives.
 */
class DetailHelper extends Handler {

	private final WeakReference<Activity> activityRef;
	final CompetitionDetailFragment fragment;

	DetailHelper(Activity activity, CompetitionDetailFragment fragment) {
		// The activity is held weakly so it can be collected after it closes; a late message then
		// finds null and shows nothing.
		activityRef = new WeakReference<Activity>(activity);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		Activity activity = activityRef.get();
		if (activity != null && msg.arg1 == 2) {
			ToastUtils.show(activity, activity.getString(R.string.share_fail), 2000);
		}
	}
}
