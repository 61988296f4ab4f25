/*
 * Runs an upload in three stages. start takes a token from preferences or asks ImageUtils for one.
 * compressAndUpload compresses the images on a new thread and posts the files back to the main
 * looper. upload then sends each file and counts the replies down in pending. Each reply writes
 * its key into keys at its file's own index, so finish lists the successful keys in their original
 * order, in whatever order the replies arrive.
 */
package com.lormenia.qwb.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.utils.ImageType;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PrefsHelper;
import com.lormenia.qwb.widget.PictureSelectView;
import com.qiniu.android.a.p;
import com.qiniu.android.b.o;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads local images to Qiniu: takes the upload token (cached under qiniu_upload_token, else
 * asked for), compresses the images off the main thread, uploads each under a key named after the
 * module, and hands the keys of the uploaded images, in order, to the callback.
 */
public class UploadTask {

	/** Gets the keys of the uploaded images; an image that failed is left out. */
	public interface AsyncProcessCallback {
		void process(ArrayList<String> pathList);
	}

	/** Passes the keys on unless the screen that asked has been closed. */
	public static class UploadCallback {
		final Activity activity;
		final AsyncProcessCallback callback;

		public UploadCallback(Activity activity, AsyncProcessCallback callback) {
			this.activity = activity;
			this.callback = callback;
		}

		void onUploaded(ArrayList<String> keys) {
			// A null activity counts as closed, so the keys are dropped.
			if (activity != null && !activity.isFinishing()) {
				callback.process(keys);
			}
		}
	}

	private final List<String> localPaths;
	private final UploadCallback callback;
	private final ImageUtils.ModuleKind kind;
	private final long id;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Holds one slot per compressed file; a slot stays null when that file's upload fails.
	 */
	private String[] keys;
	/**
	 * Counts the replies still outstanding; reaching 0 triggers finish once per upload call.
	 */
	private int pending;

	/** id, when not 0, starts the image names (e.g. the record the images belong to). */
	public UploadTask(List<String> localPaths, UploadCallback callback, ImageUtils.ModuleKind kind, long id) {
		this.localPaths = localPaths;
		this.callback = callback;
		this.kind = kind;
		this.id = id;
	}

	/** The picked images of the views that are not uploaded yet. */
	public static List<String> getLocalPaths(List<PictureSelectView> views) {
		List<String> paths = new ArrayList<String>();
		for (PictureSelectView view : views) {
			// Views without a local path are skipped, so the list can be shorter than views.
			if (!TextUtils.isEmpty(view.getImageLocalPath())) {
				paths.add(view.getImageLocalPath());
			}
		}
		return paths;
	}

	public void start() {
		// An empty stored token is treated the same as a missing one and triggers a fetch.
		String token = new PrefsHelper(QwbApp.getContext()).getString("qiniu_upload_token", "");
		if (!TextUtils.isEmpty(token)) {
			compressAndUpload(token);
		} else {
			// ImageUtils sends the new token as what 1; without a network nothing comes back.
			ImageUtils.fetchUploadToken(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						compressAndUpload((String) msg.obj);
					}
				}
			});
		}
	}

	private void compressAndUpload(final String token) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<File> compressed;
				try {
					compressed = ImageUtils.compressImages(localPaths, ImageType.IMAGES, (int) id);
				} catch (Exception e) {
					// An image that cannot be read fails the batch: the callback gets no keys.
					Logger.logError(e.toString());
					compressed = new ArrayList<File>();
				}
				final List<File> files = compressed;
				// Switches back to the main looper, so upload and its counters start on the main
				// thread.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						upload(files, token);
					}
				});
			}
		}).start();
	}

	private void upload(List<File> files, String token) {
		// Sized for this run, so every upload call resets both keys and pending.
		keys = new String[files.size()];
		pending = files.size();
		// With no files, because none were given or compression failed, finish still runs and the
		// callback gets an empty list.
		if (pending == 0) {
			finish();
			return;
		}
		// For example, a kind named FOO and a compressed file named 12_a.jpg give the key
		// "foo_12_a.jpg".
		String prefix = kind.name().toLowerCase() + "_";
		for (int i = 0; i < files.size(); i++) {
			// Copied into a final local so that each reply writes to its own file's slot.
			final int index = i;
			ImageUtils.uploadFile(files.get(i), prefix + files.get(i).getName(), token, new o() {
				@Override
				public void a(String key, p info, JSONObject response) {
					if (info.c()) {
						// Stores the key this reply reports, in the slot of this file.
						keys[index] = key;
					} else {
						Logger.logError("upload failed: " + key + " " + info.statusCode);
					}
					// Failed uploads also count down, so finish runs once every file has answered.
					if (--pending == 0) {
						finish();
					}
				}
			});
		}
	}

	private void finish() {
		ArrayList<String> uploaded = new ArrayList<String>();
		// Skips the null slots of failed uploads; for example, three files with the second failing
		// give [key1, key3].
		for (String key : keys) {
			if (key != null) {
				uploaded.add(key);
			}
		}
		callback.onUploaded(uploaded);
	}
}
