/*
 * Starts a FileDownloader with a single URL, aimed at the cache folder, each time the service is
 * started. The downloader reports back on the main thread. On success the service launches the
 * package installer on the downloaded file. It stops in either case. The folder is kept in a field
 * because the listener builds the installer's file from it and from the name the downloader
 * reports.
 */
package com.lormenia.qwb.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.lormenia.qwb.utils.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Downloads the new version from the "downloadUrl" extra into the app's external cache and then
 * opens the package installer on it. The service stops when the download ends.
 */
public class AppUpdateService extends Service implements FileDownloader.DownloadListener {

	/**
	 * A fixed name, so each update download replaces the file of the previous one.
	 */
	private static final String APK_NAME = "qwb_update.apk";

	private File folder;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String downloadUrl = intent == null ? null : intent.getStringExtra("downloadUrl");
		if (downloadUrl == null || downloadUrl.length() == 0) {
			stopSelf();
			return START_NOT_STICKY;
		}
		// Falls back to the internal cache when getExternalCacheDir returns null, for example when
		// external storage is unavailable.
		folder = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(downloadUrl);
		// The download runs on its own thread, so this returns at once; START_NOT_STICKY keeps the
		// system from restarting the service after it is killed.
		new FileDownloader(folder.getAbsolutePath(), urls, this).download(APK_NAME);
		return START_NOT_STICKY;
	}

	@Override
	public void onDownloaded(String name, boolean success) {
		Logger.logDebug("update " + name + (success ? " downloaded" : " failed"));
		if (success) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(new File(folder, name)), "application/vnd.android.package-archive");
			// Starting an activity from a service context requires a new task, so without this
			// flag the launch fails.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		}
		// Stops on failure too, so a failed download leaves nothing running.
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
