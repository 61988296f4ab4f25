/*
 * Handler for RegisterActivity that ignores the message contents and checks the cached token
 * instead.
 */
package com.lormenia.qwb.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormenia.qwb.fragment.CacheHelper;

/**
 * Told when an upload token was fetched for the avatar; with a token the avatar upload starts.
 */
class RegisterHandler extends Handler {

	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// An empty or absent qiniu_upload_token, read through CacheHelper, means no upload is
		// started.
		if (!TextUtils.isEmpty(CacheHelper.getString("qiniu_upload_token", ""))) {
			activity.uploadAvatar();
		}
	}
}
