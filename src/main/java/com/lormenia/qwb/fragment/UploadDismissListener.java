/*
 * Re-enables the fragment's OK button when the upload dialog is dismissed, after onPreExecute had
 * disabled it.
 */
package com.lormenia.qwb.fragment;

import android.content.DialogInterface;

class UploadDismissListener implements DialogInterface.OnDismissListener {

	final UploadImagesTask task;

	UploadDismissListener(UploadImagesTask task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		task.fragment.okButton.setEnabled(true);
	}

}
