package com.lormenia.qwb.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b_2;
import com.c.a.b.f.a_2;

import me.nereo.multi_image_selector.bean.Image;

/**
 * Keeps the size of a loaded picture on its grid item (d height, e width, in pixels), which the
 * image adapters use to size the item's cell.
 */
public class ImageLoadListener implements a_2 {

	private final Image	image;

	public ImageLoadListener(Image image)
	{
		this.image = image;
	}

	@Override
	public void a(String imageUri, View view)
	{
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage)
	{
		if (loadedImage != null) {
			image.d = String.valueOf(loadedImage.getHeight());
			image.e = String.valueOf(loadedImage.getWidth());
		}
	}

	@Override
	public void a(String imageUri, View view, b_2 failReason)
	{
	}

	@Override
	public void b(String imageUri, View view)
	{
	}

}
