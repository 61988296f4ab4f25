// Adapter for Universal Image Loader (obfuscated options base): holds the served
// com.nostra13.universalimageloader.core.DisplayImageOptions that display calls hand on.
package com.c.a.b;

public class c_2 {

	final com.nostra13.universalimageloader.core.DisplayImageOptions options;

	c_2(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		this.options = options;
	}
}
