// Adapter for Universal Image Loader: a loading listener that does nothing unless overridden; the
// obfuscated complete and failed callbacks hand on to onLoadingComplete and onLoadingFailed.
package com.c.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.FailReason;
import com.c.a.b.a.b_2;

public class SimpleImageLoadingListener implements a_2 {

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		onLoadingComplete(imageUri, view, loadedImage);
	}

	@Override
	public void a(String imageUri, View view, b_2 failReason) {
		onLoadingFailed(imageUri, view, (FailReason) failReason);
	}

	@Override
	public void b(String imageUri, View view) {
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}
}
