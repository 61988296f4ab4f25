/*
 * Converts between the app's picture forms (address strings, picker Image items and pager PicUrl
 * items) and builds the image loader's display options. The displayImage overloads here fetch the
 * shared ImageLoader singleton and pass on to the inherited displayImage methods, so callers need
 * not hold a loader. clearCache empties the inherited imageCache.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.lormenia.qwb.model.PicUrl;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

/**
 * Display options for the image loader, and display calls for callers that hold no loader. The
 * display and upload-token calls themselves are ImageUtils'.
 */
public class ImageLoaderUtils extends ImageUtils {

	/** Options that show resId while loading, for an empty uri and on failure; cached in memory and on disk. */
	public static DisplayImageOptions createOptions(int resId)
	{
		// Every state uses the same resource, so one placeholder covers loading, missing and
		// failed images. considerExifParams makes the loader honour the file's EXIF orientation.
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	/** Cached in memory and on disk, with no placeholder image. */
	public static DisplayImageOptions getOptions()
	{
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	/** One picker-grid item per image address; null gives none. */
	public static ArrayList<Image> toImageList(List<String> urls)
	{
		ArrayList<Image> images = new ArrayList<Image>();
		// A null list is iterated as an empty one, so the result is an empty list and never null.
		for (String url : urls == null ? new ArrayList<String>() : urls) {
			Image image = new Image();
			// Only f is set; the other fields of the Image keep their defaults.
			image.f = url;
			images.add(image);
		}
		return images;
	}

	/** The pictures of a comma-separated list of urls, at most max of them; an empty text gives none. */
	public static ArrayList<Image> toImageList(String urls, int max)
	{
		List<String> list = new ArrayList<String>();
		// An empty or null text yields no items. split drops trailing empty strings but keeps
		// inner ones: "a,,b" with max 3 gives three items, the middle one empty, and "a,b,c" with
		// max 2 gives a and b.
		for (String url : TextUtils.isEmpty(urls) ? new String[0] : urls.split(",")) {
			if (list.size() < max) {
				list.add(url);
			}
		}
		return toImageList(list);
	}

	/** The pictures of a comment as the picture list of the image pager. */
	public static ArrayList<PicUrl> toNetbarImages(List<String> urls)
	{
		ArrayList<PicUrl> pictures = new ArrayList<PicUrl>();
		// urls must not be null here, unlike toImageList, which treats null as empty.
		for (String url : urls) {
			PicUrl picture = new PicUrl();
			picture.picUrl = url;
			pictures.add(picture);
		}
		return pictures;
	}

	public static void displayImage(Context context, String key, ImageView imageView, String style)
	{
		// Passes the shared ImageLoader singleton to the inherited overload with the same key,
		// view and style.
		displayImage(ImageLoader.getInstance(), key, imageView, style);
	}

	public static void displayImage(Context context, String key, ImageView imageView, String style,
			DisplayImageOptions options)
	{
		// Same as above, with options supplied by the caller.
		displayImage(ImageLoader.getInstance(), key, imageView, style, (DisplayImageOptions) options);
	}

	/** A stored upload key, shown through the loader the caller holds. */
	public static void displayQiniuImage(ImageLoader imageLoader, String key, ImageView imageView, ImageLoadingListener listener)
	{
		displayImage((ImageLoader) imageLoader, key, imageView, listener);
	}

	/** Forgets the download urls cached for keys; they are fetched again when next shown. */
	public static void clearCache()
	{
		// imageCache is a static field of ImageUtils, so this clears it for every caller in the
		// process.
		imageCache.clear();
	}

	/** The first max urls of a comma-separated list, as picture cells. */
	public static ArrayList<Image> getImageUrls(String urls, int max)
	{
		ArrayList<Image> images = new ArrayList<Image>();
		// Unlike toImageList(String, int), each entry is trimmed and blank ones are skipped. " a,
		// ,b" with max 5 gives "a" and "b", and an empty string gives no items.
		for (String url : urls == null ? new String[0] : urls.split(",")) {
			if (images.size() < max && url.trim().length() > 0) {
				images.add(new Image(url.trim(), null, 0));
			}
		}
		return images;
	}

	/** Picture addresses of a list of urls, picker items or pager pictures. */
	public static ArrayList<String> toImageUrls(List pictures)
	{
		ArrayList<String> urls = new ArrayList<String>();
		// Each element is matched by type: an Image gives its f, a PicUrl its picUrl, and anything
		// else its String.valueOf. A String passes through unchanged, and a null element becomes
		// "null".
		for (Object picture : pictures) {
			urls.add(picture instanceof Image ? ((Image) picture).f
					: picture instanceof PicUrl ? ((PicUrl) picture).picUrl : String.valueOf(picture));
		}
		return urls;
	}

	/** A single picture of a post, fitted into width x height (the cell sizes itself from them). */
	public static ArrayList<Image> convertImages(ArrayList<String> urls, int width, int height)
	{
		ArrayList<Image> images = toImageList(urls);
		for (Image image : images) {
			// The sizes are stored as decimal text on every item; for example 300 and 200 become
			// "300" and "200". A null list gives an empty result through toImageList.
			image.e = String.valueOf(width);
			image.d = String.valueOf(height);
		}
		return images;
	}

	/** Shows the pictures side by side in layout, replacing what it showed before. */
	public static void displayImages(Context context, LinearLayout layout, List<String> urls, ImageLoader imageLoader)
	{
		// Old views are removed first, so a null list leaves the layout empty rather than showing
		// stale pictures.
		layout.removeAllViews();
		if (urls == null) {
			return;
		}
		for (String url : urls) {
			ImageView image = new ImageView(context);
			// Width 0 with weight 1 gives every picture an equal share of the layout's width;
			// three urls give each view a third.
			layout.addView(image, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			displayImage(imageLoader, url, image);
		}
	}

}
