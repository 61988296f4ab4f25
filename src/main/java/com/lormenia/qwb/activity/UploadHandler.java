/*
 * Main-thread Handler that acts only on message 1, whose obj is the token; it stores the token on
 * the activity before starting UploadTask, which reads activity.uploadToken.
 */
package com.lormenia.qwb.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the upload token fetched when none was stored (what 1) and starts the avatar upload
 * with it.
 */
class UploadHandler extends Handler {

	final AvatarEditorActivity activity;

	UploadHandler(AvatarEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.uploadToken = (String) msg.obj;
			new UploadTask(activity).execute();
		}
	}
}
