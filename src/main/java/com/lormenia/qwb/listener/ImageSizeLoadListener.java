package com.lormenia.qwb.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.a.b_2;
import com.c.a.b.f.a_2;

/**
 * Shows a loaded picture scaled to the cell's fixed size (pixels).
 */
public class ImageSizeLoadListener implements a_2 {

	private final ImageView	imageView;

	private final int		width;

	private final int		height;

	public ImageSizeLoadListener(ImageView imageView, int width, int height)
	{
		this.imageView = imageView;
		this.width = width;
		this.height = height;
	}

	@Override
	public void a(String imageUri, View view)
	{
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage)
	{
		if (loadedImage != null)
			imageView.setImageBitmap(Bitmap.createScaledBitmap(loadedImage, width, height, true));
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
