/*
 * A Handler that moves the review's photo uploads forward. The token message starts the uploads.
 * Each success message is counted, and the review is sent once every selected photo has uploaded.
 * A failure message shows a toast and closes the loading dialog.
 */
package com.lormenia.qwb.fragment;

import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.R;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * Messages of the hot-sale review's uploads: 1 the upload token arrived (upload now), 4 one photo
 * uploaded (the review is sent once all are), 5 an upload failed.
 */
class TokenHandler extends Handler {

	final HotSaleEstimateFragment fragment;

	TokenHandler(HotSaleEstimateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				fragment.uploadImages();
				break;
			case 4:
				// Example: with 3 selected photos, the third success sends the review. A failed
				// upload leaves the count short, so no review is sent.
				fragment.pendingCount++;
				if (fragment.pendingCount == fragment.selectedPaths.size()) {
					fragment.submitComment();
				}
				break;
			case 5:
				ToastUtils.show(fragment.activity, R.string.upload_failure, 2000);
				// The loading dialog is closed here on failure.
				fragment.loadingDialog.dismiss();
				break;
			default:
				break;
		}
	}
}
