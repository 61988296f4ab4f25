/*
 * Image-loader callback for MatchPreviewFragment that places the loaded bitmap into headImage when
 * loading completes. Start, failure and cancel do nothing, so headImage keeps whatever it showed
 * before.
 */
package com.lormenia.qwb.fragment;

import android.graphics.Bitmap;
import android.view.View;

class PreviewImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final MatchPreviewFragment fragment;

	PreviewImageLoadListener(MatchPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String s, View view) {
	}

	@Override
	public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
		fragment.headImage.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingFailed(String arg0, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String arg0, View view) {
	}

}
