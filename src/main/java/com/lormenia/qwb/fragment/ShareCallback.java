/*
 * Turns ShareSDK platform callbacks into Messages on a screen's Handler. Either detail screen can
 * be served; which handler is used is fixed by the constructor.
 */
package com.lormenia.qwb.fragment;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Passes a share's outcome to the screen's handler: what 1, arg1 1 complete (obj the platform),
 * 2 error, 3 cancel.
 */
class ShareCallback implements PlatformActionListener {

	final Handler handler;

	/**
	 * Uses the competition detail screen's handler.
	 */
	ShareCallback(CompetitionDetailFragment fragment) {
		handler = fragment.helper;
	}

	/**
	 * Uses the recruitment detail screen's handler.
	 */
	ShareCallback(TeamRecruitDetailFragment fragment) {
		handler = fragment.shareHandler;
	}

	private void send(int result, Object obj) {
		// what 1, arg1 the outcome, arg2 0, obj the platform or null; the receiver tells the
		// outcomes apart by arg1.
		Message message = handler.obtainMessage(1, result, 0, obj);
		handler.sendMessage(message);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		// Only completion carries the platform; error and cancel send a null obj.
		send(1, platform);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		send(2, null);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		send(3, null);
	}
}
