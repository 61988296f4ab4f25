package com.lormenia.qwb.fragment;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Only the overload that receives a Bitmap does anything: it sets headImage. The other callbacks
 * are empty.
 */
class PreviewImageLoadListener implements com.c.a.b.f.a_2 {

	final MatchPreviewFragment fragment;

	PreviewImageLoadListener(MatchPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(String s, View view) {
	}

	@Override
	public void a(String uri, View view, Bitmap loadedImage) {
		fragment.headImage.setImageBitmap(loadedImage);
	}

	@Override
	public void a(String arg0, View view, com.c.a.b.a.b_2 failReason) {
	}

	@Override
	public void b(String arg0, View view) {
	}

}
