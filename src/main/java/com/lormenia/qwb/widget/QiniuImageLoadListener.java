/*
 * Subclasses the Universal Image Loader's simple listener and overrides only completion and
 * failure. On completion, the bitmap is written into the app's image cache folder under a
 * generated name, and its path is passed to the view. On failure, the view is reset.
 */
package com.lormenia.qwb.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lormenia.qwb.utils.ImageUtils2;
import com.lormenia.qwb.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Loading of an already uploaded picture into a PictureSelectView: once shown, the picture is
 * kept as a local file too, so the view counts as filled (and previews) while its key spares a new
 * upload. If it cannot be shown, the view goes back to empty so another picture can be picked.
 */
class QiniuImageLoadListener extends SimpleImageLoadingListener {

    private final PictureSelectView view;

    QiniuImageLoadListener(PictureSelectView view, ImageLoader imageLoader) {
        this.view = view;
    }

    @Override
    public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
        File file = new File(ImageUtils2.getImageCachePath(view.getContext()), ImageUtils2.generateImageName());
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100, the highest the API accepts.
            loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            Logger.logError(e.toString());
            // When writing fails, the error is logged and the view is not given a path.
            return;
        }
        // Reached only after the file has been fully written and closed.
        view.setImageLocalPath(file.getAbsolutePath());
    }

    @Override
    public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
        // Resets the view whatever the failure reason.
        view.clearImage();
    }
}
