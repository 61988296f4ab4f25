// Adapter for Universal Image Loader (obfuscated ImageLoadingListener): a(uri, view) started,
// a(uri, view, bitmap) complete, a(uri, view, reason) failed, b(uri, view) cancelled.
package com.c.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b_2;

public interface a_2 {

	void a(String imageUri, View view);

	void a(String imageUri, View view, Bitmap loadedImage);

	void a(String imageUri, View view, b_2 failReason);

	void b(String imageUri, View view);
}
