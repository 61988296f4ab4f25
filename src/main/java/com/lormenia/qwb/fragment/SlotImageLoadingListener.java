/*
 * Receives a loaded head bitmap for one of four slots on the head editor. The bitmap is wrapped in
 * a drawable, shown in the slot's ImageView and stored in the fragment field for that slot, which
 * marks the slot as filled.
 */
package com.lormenia.qwb.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A server head image has loaded into its slot: the slot keeps the drawable (a slot with one is
 * filled). The first image is the main one and gets the select mark.
 */
class SlotImageLoadingListener extends SimpleImageLoadingListener {

	final EditHeadFragment fragment;
	/**
	 * Slot number 0 to 3; other values only set the image.
	 */
	final int index;
	final ImageView imageView;

	SlotImageLoadingListener(EditHeadFragment fragment, int index, ImageView imageView) {
		this.fragment = fragment;
		this.index = index;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		// Passing the fragment's resources gives the drawable the screen's density.
		Drawable drawable = new BitmapDrawable(fragment.getResources(), bitmap);
		imageView.setImageDrawable(drawable);
		switch (index) {
		case 0:
			fragment.headDrawable1 = drawable;
			// Only slot 0 shows the select mark.
			fragment.selectIcon1.setVisibility(View.VISIBLE);
			break;
		case 1:
			fragment.headDrawable2 = drawable;
			break;
		case 2:
			fragment.headDrawable3 = drawable;
			break;
		case 3:
			fragment.headDrawable4 = drawable;
			break;
		}
	}
}
