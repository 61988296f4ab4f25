// Adapter for Universal Image Loader (obfuscated ImageViewAware): the served ImageViewAware under this name.
package com.c.a.b.e;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class b_2 extends ImageViewAware {

	public b_2(ImageView imageView, boolean checkActualViewSize) {
		super(imageView, checkActualViewSize);
	}
}
