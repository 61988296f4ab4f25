/*
 * CaptureCallback for AlipayResultActivity; it only tells the user the outcome and does nothing
 * with the bitmap, uri or file path it receives.
 */
package com.lormenia.qwb.activity;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.ScreenshotHelper;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * Tells whether AlipayResultActivity's screenshot was saved.
 */
class ScreenshotCallback implements ScreenshotHelper.CaptureCallback {

	private final AlipayResultActivity activity;

	ScreenshotCallback(AlipayResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCaptured(Bitmap bitmap, Uri uri, String file) {
		ToastUtils.show(activity, R.string.finish_result_screenshot_save_success, 2000);
	}

	@Override
	public void onError() {
		// onError receives no detail about the failure, so the toast is generic.
		ToastUtils.show(activity, R.string.finish_result_screenshot_failed, 2000);
	}
}
