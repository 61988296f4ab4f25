/*
 * Re-enables the publish button whenever the upload dialog closes, undoing the disable in
 * ImageUploadTask3.onPreExecute.
 */
package com.lormenia.qwb.fragment;

import android.content.DialogInterface;

class UploadDismissListener2 implements DialogInterface.OnDismissListener {

	final ImageUploadTask3 task;

	UploadDismissListener2(ImageUploadTask3 task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		task.fragment.publishButton.setEnabled(true);
	}
}
