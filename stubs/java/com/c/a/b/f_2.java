// Adapter for Universal Image Loader (obfuscated DisplayImageOptions.Builder): hands each setting on to the
// served com.nostra13.universalimageloader.core.DisplayImageOptions.Builder.
package com.c.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class f_2 {

	private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
			new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

	/** Image shown while loading. */
	public f_2 a(int resId) {
		builder.showImageOnLoading(resId);
		return this;
	}

	/** Image shown for an empty uri. */
	public f_2 b(int resId) {
		builder.showImageForEmptyUri(resId);
		return this;
	}

	/** Image shown when loading fails. */
	public f_2 c(int resId) {
		builder.showImageOnFail(resId);
		return this;
	}

	/** Reset the view before loading. */
	public f_2 a(boolean reset) {
		builder.resetViewBeforeLoading(reset);
		return this;
	}

	public f_2 b(boolean cacheInMemory) {
		builder.cacheInMemory(cacheInMemory);
		return this;
	}

	public f_2 c(boolean cacheOnDisk) {
		builder.cacheOnDisk(cacheOnDisk);
		return this;
	}

	/** Consider EXIF orientation. */
	public f_2 d(boolean considerExif) {
		builder.considerExifParams(considerExif);
		return this;
	}

	public f_2 a(Bitmap.Config config) {
		builder.bitmapConfig(config);
		return this;
	}

	public f_2 a(BitmapDisplayer displayer) {
		builder.displayer(displayer);
		return this;
	}

	public DisplayImageOptions a() {
		return new DisplayImageOptions(builder.build());
	}
}
