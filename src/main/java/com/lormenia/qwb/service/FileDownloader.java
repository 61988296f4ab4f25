/*
 * Runs one download per call on a new thread. Each URL is tried in turn by fetch, which streams
 * the body into a ".part" file and renames it to the final name, and the first success ends the
 * loop. The outcome is posted through a main-looper Handler, so the listener always runs on the
 * main thread. dir, urls and listener are fixed per instance, and each download call starts a
 * separate thread.
 */
package com.lormenia.qwb.service;

import android.os.Handler;
import android.os.Looper;

import com.lormenia.qwb.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads a file into a folder on a background thread, trying the URLs in order until one
 * works. The file is written under a temporary name and renamed when complete, so a half-written
 * file never carries the final name. The listener is told on the main thread.
 */
public class FileDownloader {

	public interface DownloadListener {
		void onDownloaded(String name, boolean success);
	}

	private final String dir;
	private final ArrayList<String> urls;
	private final DownloadListener listener;
	/**
	 * Bound to the main looper whichever thread builds the downloader, so the result is always
	 * delivered on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public FileDownloader(String dir, ArrayList<String> urls, DownloadListener listener) {
		this.dir = dir;
		this.urls = urls;
		this.listener = listener;
	}

	public void download(final String name) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = false;
				// An empty list never enters the loop, so success stays false and the listener
				// gets a failure.
				for (String url : urls) {
					if (fetch(url, name)) {
						success = true;
						break;
					}
				}
				// Copied into a final local so the inner Runnable can capture it.
				final boolean result = success;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onDownloaded(name, result);
						}
					}
				});
			}
		}).start();
	}

	private boolean fetch(String url, String name) {
		File folder = new File(dir);
		// Creates the folder if it is missing; the result is ignored, and a folder that cannot be
		// made surfaces as a stream error below.
		folder.mkdirs();
		File part = new File(folder, name + ".part");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Any status other than 200, such as 206 or 404, counts as a failure for this URL, so
			// the loop moves on to the next one.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return false;
			}
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				connection.disconnect();
			}
			File file = new File(folder, name);
			// Any old file with the final name is removed first, and the rename's result decides
			// whether this URL counts as a success.
			file.delete();
			return part.renameTo(file);
		} catch (Exception e) {
			Logger.logError("download " + url + ": " + e);
			// Removes the partial file so that no half-written data is left behind after an error.
			part.delete();
			return false;
		}
	}
}
