// Adapter for Universal Image Loader (obfuscated display options type taken by the loader's display calls).
package com.c.a.b;

public class d_2 extends c_2 {

	d_2(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		super(options);
	}
}
