// Adapter for Universal Image Loader (obfuscated ImageLoader): display, target size, memory cache and
// cancel calls hand on to the served loader; a_2 listeners are bridged to its ImageLoadingListener.
package com.c.a.b;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.a.FailReason;
import com.c.a.b.f.a_2;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

public class g_2 extends e_2 {

	public static g_2 a() {
		return ImageLoader.getInstance();
	}

	public void a(String uri, ImageView imageView, d_2 options) {
		a(uri, imageView, options, null);
	}

	public void a(String uri, ImageView imageView, d_2 options, a_2 listener) {
		displayImage(uri, imageView, options, listener, null);
	}

	public void a(String uri, com.c.a.b.e.b_2 imageAware, d_2 options, a_2 listener) {
		loader.displayImage(uri, (ImageAware) imageAware, options(options), bridge(listener));
	}

	public void displayImage(String uri, ImageView imageView, d_2 options, a_2 listener,
			ImageLoadingProgressListener progressListener) {
		loader.displayImage(uri, imageView, options(options), bridge(listener), progressListener);
	}

	/** The size the view will be decoded for; its toString is the memory-cache key suffix. */
	public com.c.a.b.a.f a(ImageView imageView) {
		DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
		ImageSize size = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView),
				new ImageSize(metrics.widthPixels, metrics.heightPixels));
		return new com.c.a.b.a.f(size.getWidth(), size.getHeight());
	}

	public MemoryCache b() {
		return new MemoryCache();
	}

	/** Cancels the display task of the view. */
	public void b(ImageView imageView) {
		loader.cancelDisplayTask(imageView);
	}

	/** The loader's memory cache. */
	public class MemoryCache {

		public Bitmap a(String key) {
			return loader.getMemoryCache().get(key);
		}
	}

	private static com.nostra13.universalimageloader.core.DisplayImageOptions options(d_2 options) {
		return options == null ? null : options.options;
	}

	private static ImageLoadingListener bridge(final a_2 listener) {
		if (listener == null) {
			return null;
		}
		return new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.a(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					com.nostra13.universalimageloader.core.assist.FailReason failReason) {
				listener.a(imageUri, view, new FailReason(failReason.getType(), failReason.getCause()));
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.a(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.b(imageUri, view);
			}
		};
	}
}
