// Adapter for Universal Image Loader: the reason handed to failed-load listeners.
package com.c.a.b.a;

public class FailReason extends b_2 {

	public FailReason(FailType type, Throwable cause) {
		super(type, cause);
	}
}
