/*
 * Turns share outcomes into messages sent to the fragment's presenter. Every message has what set
 * to 1. arg1 is 1 on completion, 2 on error and 3 on cancel.
 */
package com.lormenia.qwb.fragment;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Forwards share results to the fragment's handler.
 */
class ShareResultListener implements PlatformActionListener {

    final NetbarUnknownDetailFragment fragment;

    ShareResultListener(NetbarUnknownDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = 3;
        fragment.presenter.sendMessage(message);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = 1;
        // Only the completion message carries the platform; the error and cancel messages leave
        // obj null.
        message.obj = platform;
        fragment.presenter.sendMessage(message);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = 2;
        fragment.presenter.sendMessage(message);
    }

}
