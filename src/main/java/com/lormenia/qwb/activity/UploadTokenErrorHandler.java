/*
 * Handler for UserInfoActivity that acts only on message 1 with the upload token in obj; it stores
 * the token and shows the upload-failed toast, and it does not retry.
 */
package com.lormenia.qwb.activity;

import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.R;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * Gets the upload token that was missing when a head image was to be uploaded: keeps it for the
 * next try and tells the user this upload did not go through.
 */
class UploadTokenErrorHandler extends Handler {

	final UserInfoActivity activity;

	UploadTokenErrorHandler(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.uploadToken = (String) msg.obj;
			ToastUtils.show(activity, activity.getString(R.string.upload_head_image_fail), 2000);
		}
	}
}
