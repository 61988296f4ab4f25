// Adapter for Universal Image Loader: the display options that f_2 builds (wraps the served options).
package com.c.a.b;

public class DisplayImageOptions extends d_2 {

	DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		super(options);
	}
}
