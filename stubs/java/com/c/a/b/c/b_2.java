// Adapter for Universal Image Loader (obfuscated FadeInBitmapDisplayer): the served displayer under this name.
package com.c.a.b.c;

public class b_2 extends com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer {

	public b_2(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
		super(durationMillis, animateFromNetwork, animateFromDisk, animateFromMemory);
	}
}
