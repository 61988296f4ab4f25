// Adapter for Universal Image Loader (obfuscated RoundedDrawable): a bitmap drawn with rounded corners.
package com.c.a.b.c;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class d_2 extends RoundedBitmapDisplayer.RoundedDrawable {

	public d_2(Bitmap bitmap, int cornerRadius, int margin) {
		super(bitmap, cornerRadius, margin);
	}
}
