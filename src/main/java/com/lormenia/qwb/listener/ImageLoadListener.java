/*
 * Only onLoadingComplete acts; start, failure and cancel leave the Image unchanged, so d and e
 * keep earlier values when a load fails.
 */
package com.lormenia.qwb.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import me.nereo.multi_image_selector.bean.Image;

/**
 * Keeps the size of a loaded picture on its grid item (d height, e width, in pixels), which the
 * image adapters use to size the item's cell.
 */
public class ImageLoadListener implements ImageLoadingListener {

	private final Image	image;

	public ImageLoadListener(Image image)
	{
		this.image = image;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		if (loadedImage != null) {
			// Sizes are stored as decimal strings; for example, a bitmap 480 wide and 640 high
			// gives d "640" and e "480". A null bitmap leaves both untouched.
			image.d = String.valueOf(loadedImage.getHeight());
			image.e = String.valueOf(loadedImage.getWidth());
		}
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
