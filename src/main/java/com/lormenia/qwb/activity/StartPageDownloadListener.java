/*
 * Download listener for the start image that logs the outcome and, on failure, removes the
 * app_start_page pref, so the name check in StartPageConfigHandler fails on the next launch.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.service.FileDownloader;
import com.lormenia.qwb.utils.Logger;

/**
 * A failed download forgets the saved name, so the next launch asks for the image again.
 */
class StartPageDownloadListener implements FileDownloader.DownloadListener {

	final SplashActivity activity;

	StartPageDownloadListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloaded(String name, boolean success) {
		Logger.logDebug("start page " + name + (success ? " saved" : " failed"));
		if (!success) {
			activity.prefs.remove("app_start_page");
		}
	}
}
