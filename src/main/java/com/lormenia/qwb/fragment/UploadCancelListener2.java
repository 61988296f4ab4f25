/*
 * Handles cancelling the upload dialog. After a successful post (pendingFlag) it leaves the
 * screen. Otherwise it sets isSubmitting, so the handler discards this batch once every upload has
 * reported.
 */
package com.lormenia.qwb.fragment;

import android.content.DialogInterface;

import com.lormenia.qwb.utils.Logger;

class UploadCancelListener2 implements DialogInterface.OnCancelListener {

	final ImageUploadTask3 task;

	UploadCancelListener2(ImageUploadTask3 task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.logInfo("onCancel");
		if (task.fragment.pendingFlag) {
			task.fragment.handleBack(task.fragment.isReusingActivity);
		} else {
			task.fragment.isSubmitting = true;
		}
	}

}
