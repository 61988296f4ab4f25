// Adapter for Universal Image Loader (obfuscated ImageSize): toString gives "WIDTHxHEIGHT".
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class f extends ImageSize {

	public f(int width, int height) {
		super(width, height);
	}
}
