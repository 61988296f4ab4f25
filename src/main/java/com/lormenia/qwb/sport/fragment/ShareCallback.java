/*
 * Receives ShareSDK callbacks for a task share. Completion calls ShareUtils.reportShare with the
 * activity, an error posts a message with arg1 2 to the fragment's shareHandler, and a cancel does
 * nothing.
 */
package com.lormenia.qwb.sport.fragment;

import android.os.Message;

import com.lormenia.qwb.utils.ShareUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Outcome of sharing a task: a finished share is counted, a failed one is reported through the
 * fragment's ShareHandler (arg1 2).
 */
class ShareCallback implements PlatformActionListener {

    private final TaskDetailFragment fragment;

    ShareCallback(TaskDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        ShareUtils.reportShare(fragment.getActivity());
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // obtainMessage returns a message already targeted at shareHandler; sendMessage queues it
        // on that handler's looper, where arg1 is read.
        Message msg = fragment.shareHandler.obtainMessage();
        msg.arg1 = 2;
        fragment.shareHandler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
