/*
 * Resolves named folders under the external storage root and writes re-encoded copies of images,
 * decoding them through ImageUtils2 first.
 */
package com.lormenia.qwb.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's folders on external storage, and compressed copies of picked images for upload.
 */
public class StorageUtils {

	/** The folder name on external storage, created when missing; returns its path. */
	public static String getAppDir(String name)
	{
		File dir = new File(Environment.getExternalStorageDirectory(), name);
		// The path is returned whether or not the folder now exists.
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * Writes the image at path, scaled down as ImageUtils2 decodes it, to target as JPEG (PNG when
	 * target ends in .png); returns the target file.
	 */
	public static File compressImage(String path, String target)
	{
		File file = new File(target);
		Bitmap bitmap = ImageUtils2.getBitmapFromFile(path);
		// When the image cannot be decoded, the target is returned untouched, so it may be missing
		// or hold older content.
		if (bitmap == null)
			return file;
		Bitmap.CompressFormat format = target.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 80 applies to JPEG; PNG is lossless and ignores it. A write error is only
			// logged, and the file is still returned.
			bitmap.compress(format, 80, out);
			out.close();
		} catch (IOException e) {
			Logger.logError(e.toString());
		}
		return file;
	}

}
