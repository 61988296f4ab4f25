// Adapter for Universal Image Loader (obfuscated FailReason): the served FailReason under this name.
package com.c.a.b.a;

public class b_2 extends com.nostra13.universalimageloader.core.assist.FailReason {

	public b_2(FailType type, Throwable cause) {
		super(type, cause);
	}
}
