/*
 * Sets a scaled copy of each loaded bitmap on the ImageView given at construction, which need not
 * be the view the loader passes in.
 */
package com.lormenia.qwb.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows a loaded picture scaled to the cell's fixed size (pixels).
 */
public class ImageSizeLoadListener implements ImageLoadingListener {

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
	public void onLoadingStarted(String imageUri, View view)
	{
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		// createScaledBitmap stretches to exactly width by height, ignoring the aspect ratio, so
		// 400 by 300 into 200 by 200 is squeezed. Both sizes must be positive or
		// createScaledBitmap throws.
		if (loadedImage != null)
			imageView.setImageBitmap(Bitmap.createScaledBitmap(loadedImage, width, height, true));
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
	}

}
