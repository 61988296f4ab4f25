/*
 * Image-loader listener for the cached start image that overrides only the failure case, hiding
 * the image view and showing the default splash layout so the splash does not stay empty.
 */
package com.lormenia.qwb.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A cached start image that cannot be shown gives way to the plain splash layout.
 */
class StartPageImageListener extends SimpleImageLoadingListener {

	final SplashActivity activity;

	StartPageImageListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.imageView.setVisibility(View.GONE);
		activity.splashLayout.setVisibility(View.VISIBLE);
	}
}
