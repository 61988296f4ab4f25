// Adapter for Universal Image Loader (obfuscated ImageLoader base): hands on to the served singleton
// com.nostra13.universalimageloader.core.ImageLoader, which the application initialises.
package com.c.a.b;

import android.widget.ImageView;

public class e_2 {

	final com.nostra13.universalimageloader.core.ImageLoader loader =
			com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	public static e_2 a() {
		return ImageLoader.getInstance();
	}

	public void a(String uri, ImageView imageView) {
		loader.displayImage(uri, imageView);
	}
}
