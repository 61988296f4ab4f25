package com.lormenia.qwb.fragment;

import android.content.DialogInterface;

import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;

/**
 * Handles cancelling the loading dialog shown by UploadImagesTask.
 */
class UploadCancelListener implements DialogInterface.OnCancelListener {

	final UploadImagesTask task;

	UploadCancelListener(UploadImagesTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.logDebug("onCancel");
		// Once the battle is published, finishWithResult runs; otherwise the network requests for the
		// context are cancelled.
		if (task.fragment.postSucceeded) {
			task.fragment.finishWithResult();
		} else {
			NetworkUtils.cancelRequests(task.fragment.context, true);
		}
	}

}
