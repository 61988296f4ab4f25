/*
 * Ties one progress bar to one image load in ImageAdapter. The bar becomes visible when loading
 * starts and is hidden when the load completes or fails, so it disappears whichever of those two
 * ways the load ends. Cancellation is not overridden here, so a cancelled load leaves the bar as
 * it was.
 */
package com.lormenia.qwb.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageAdapterLoadListener extends SimpleImageLoadingListener {

    final ImageAdapter adapter;
    final ProgressBar progressBar;

    ImageAdapterLoadListener(ImageAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        progressBar.setVisibility(View.GONE);
    }
}
