/*
 * ResultListener that carries the image name across the URL request; on resultCode 100 the
 * returned data, the URL, goes with that name to saveAndLoadStartPage, and other codes do nothing.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.callback.ResultListener;

/**
 * Gets the download URL of the start image and starts its download under the image's name.
 */
class StartPageUrlCallback implements ResultListener {

	final SplashActivity activity;
	final String fileName;

	StartPageUrlCallback(SplashActivity activity, String fileName) {
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public void onResult(int resultCode, String msg, String data) {
		if (resultCode == 100) {
			activity.saveAndLoadStartPage(data, fileName);
		}
	}
}
