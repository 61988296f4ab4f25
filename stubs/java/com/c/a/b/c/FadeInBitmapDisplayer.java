// Adapter for Universal Image Loader: fades a loaded image in (the served displayer, through b_2).
package com.c.a.b.c;

public class FadeInBitmapDisplayer extends b_2 {

	public FadeInBitmapDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk,
			boolean animateFromMemory) {
		super(durationMillis, animateFromNetwork, animateFromDisk, animateFromMemory);
	}
}
