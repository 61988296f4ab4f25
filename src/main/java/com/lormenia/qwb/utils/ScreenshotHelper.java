/*
 * Renders a view into an ARGB bitmap of its current size and writes it as a timestamped PNG into
 * the QWB folder on external storage. It can then insert the bitmap into the MediaStore and
 * broadcast a media scan for the file. Everything runs on the calling thread, and the callback is
 * invoked before capture returns. save wraps capture for callers that only need to know the work
 * finished.
 */
package com.lormenia.qwb.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what a view shows as a PNG in the app's folder (QWB), and optionally adds it to the
 * gallery and tells the media scanner.
 */
public class ScreenshotHelper {

	public interface CaptureCallback {

		/** uri is the gallery entry, or null when it was not added. */
		void onCaptured(Bitmap bitmap, Uri uri, String file);

		/**
		 * Called only when writing the file fails; no gallery insert or scan happens in that case.
		 */
		void onError();

	}

	private final Activity	activity;

	public ScreenshotHelper(Activity activity)
	{
		this.activity = activity;
	}

	public void capture(View view, CaptureCallback callback, boolean addToGallery, boolean scan)
	{
		// The view must already be laid out, since a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The millisecond timestamp keeps file names distinct between captures.
		File file = new File(StorageUtils.getAppDir("QWB"), "screenshot_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Logger.logError(e.toString());
			callback.onError();
			return;
		}
		Uri uri = null;
		if (addToGallery) {
			// Inserts a second copy through the content resolver; the returned string is null when
			// the insert fails, which leaves uri null.
			String inserted = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
					file.getName(), null);
			uri = inserted == null ? null : Uri.parse(inserted);
		}
		if (scan)
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		callback.onCaptured(bitmap, uri, file.getAbsolutePath());
	}

	/** As capture; done runs once the file is written. */
	public void save(View view, final Runnable done, boolean addToGallery, boolean scan)
	{
		// Errors are swallowed here, so done never runs if the file cannot be written.
		capture(view, new CaptureCallback() {

			@Override
			public void onCaptured(Bitmap bitmap, Uri uri, String file)
			{
				done.run();
			}

			@Override
			public void onError()
			{
			}
		}, addToGallery, scan);
	}

}
