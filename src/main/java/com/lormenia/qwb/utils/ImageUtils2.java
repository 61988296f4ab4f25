/*
 * Static helpers for image files on the device: naming a new photo, decoding files and resources
 * with bounded memory, reading a file's EXIF rotation and applying it, cropping to a circle, and
 * finding a picked uri's file path or adding a file to the gallery. A typical path is
 * getRealPathFromUri, then getBitmapFromFile, readPictureDegree and rotateBitmap. The methods
 * share no state.
 */
package com.lormenia.qwb.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Local image files: names for new photos, decoding, rotation and the paths behind picked uris.
 */
public class ImageUtils2 {

	/** Longest side a decoded file is scaled down to. */
	private static final int	MAX_SIDE	= 1280;

	/** e.g. IMG_20160701_100000.jpg */
	public static String generateImageName()
	{
		return "IMG_" + DateUtils.format("yyyyMMdd_HHmmss") + ".jpg";
	}

	/** The file, scaled down by powers of two to at most MAX_SIDE; null when it cannot be read. */
	public static Bitmap getBitmapFromFile(String path)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels, so the sample size
		// can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// sample doubles until the longer side divided by it is at most MAX_SIDE. For a 4000x3000
		// file, 4000/1 and 4000/2 are too large and 4000/4=1000 fits, so sample is 4. An
		// unreadable file leaves the bounds at -1 and sample at 1.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// Returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path, options);
	}

	/** A raw or drawable resource decoded in RGB_565, which halves the memory of full-screen art. */
	public static Bitmap decodeRawResource(Context context, int resId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 has no alpha channel, so transparent parts of the resource are lost.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream in = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			// The stream is closed even when decoding throws. A failure to close is only logged,
			// so it never hides the decoded bitmap.
			try {
				in.close();
			} catch (IOException e) {
				Logger.logError(e.toString());
			}
		}
	}

	/** The directory for the app's image files, created when missing. */
	public static String getImageCachePath(Context context)
	{
		File base = context.getExternalCacheDir();
		// getExternalCacheDir returns null when external storage is unavailable, and then the
		// internal cache directory is used instead.
		File dir = new File(base == null ? context.getCacheDir() : base, "images");
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** Adds the file to the gallery under name and tells the media scanner about it. */
	public static void saveImageToGallery(Context context, File file, String name)
	{
		try {
			// A missing file is only logged; the scanner broadcast below is still sent.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);
		} catch (FileNotFoundException e) {
			Logger.logError(e.toString());
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}

	/** The file path behind a file or media-store uri; null when there is none. */
	public static String getRealPathFromUri(Context context, Uri uri)
	{
		if (uri == null)
			return null;
		// A file uri already holds the path. Any other uri is queried through the content resolver
		// for its DATA column.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null)
			return null;
		try {
			// Only the first row is read, and an empty result gives null. The cursor is closed on
			// every path.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** The EXIF rotation of a photo in degrees (0, 90, 180 or 270). */
	public static int readPictureDegree(String path)
	{
		try {
			// A missing orientation tag reads as ORIENTATION_NORMAL. Flipped and transposed
			// orientations also fall to the default of 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			Logger.logError(e.toString());
			// An unreadable file is treated as unrotated.
			return 0;
		}
	}

	/** The largest centred circle of the bitmap, on a transparent square. */
	public static Bitmap toRoundBitmap(Bitmap bitmap)
	{
		// The circle's diameter is the shorter side. A 200x100 bitmap gives a 100x100 output, with
		// the bitmap drawn at x=-50 so its middle 100 columns show.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		// The circle is drawn first. SRC_IN then keeps the bitmap's pixels only where that circle
		// is opaque, leaving the corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (side - bitmap.getWidth()) / 2f, (side - bitmap.getHeight()) / 2f, paint);
		return output;
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degree)
	{
		// A null bitmap or zero degree returns the same instance, so callers cannot rely on
		// getting a new bitmap.
		if (bitmap == null || degree == 0)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// The filter flag smooths the rotated pixels. For 90 or 270 degrees, the result's width
		// and height are swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

}
