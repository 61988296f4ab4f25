/*
 * Handles share results coded in arg1. A value of 1 opens the platform page on the fragment, and 2
 * shows a share failure toast. Any other value, including 3, does nothing.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.R;
import com.lormenia.qwb.widget.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Handles the result of sharing.
 */
class ShareResultHandler extends Handler {

    /**
     * Weak reference so a pending message does not keep the activity alive; once the activity is
     * collected, every message is ignored.
     */
    private WeakReference<Activity> activityRef;

    private NetbarUnknownDetailFragment fragment;

    public ShareResultHandler(Activity activity, NetbarUnknownDetailFragment fragment) {
        this.activityRef = new WeakReference<>(activity);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Activity activity = activityRef.get();
        if (activity != null) {
            switch (msg.arg1) {
                case 1:
                    fragment.openPlatformPage();
                    break;
                case 2:
                    ToastUtils.show(activity, activity.getString(R.string.share_fail),
                            2000);
                    break;
                default:
                    break;
            }
        }
    }

}
