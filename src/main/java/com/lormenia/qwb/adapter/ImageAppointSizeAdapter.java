/*
 * Feeds a grid of Image items. Each cell is sized either to a fixed width and height in pixels or,
 * when width is 0 or less, to values parsed from the image's d and e fields, with a square as wide
 * as the screen content as the fallback. With loadingStyle set, images load through ImageUtils
 * with a style string built from those sizes. Without it, the image loader draws the image
 * rounded, with a loading placeholder. Items flagged isAddButton show the add-picture drawable and
 * load nothing.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lormenia.qwb.R;
import com.lormenia.qwb.listener.ImageLoadListener;
import com.lormenia.qwb.listener.ImageSizeLoadListener;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.ScreenUtils;

import me.nereo.multi_image_selector.bean.Image;

public class ImageAppointSizeAdapter extends ItemListAdapter<Image> {
    private DisplayImageOptions displayOptions;
    private int maxCount;
    private boolean loadingStyle;
    /**
     * Pixel sizes written straight into the cell's layout params; MarsDynamicAdapter changes them
     * through the setters when it reuses this adapter.
     */
    private int width, height;

    public ImageAppointSizeAdapter(Context context, int width, int height, boolean loadingStyle) {
        super(context);
        this.loadingStyle = loadingStyle;
        this.width = width;
        this.height = height;
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_loading).showImageForEmptyUri(R.drawable.ic_default_loading).showImageOnFail(R.drawable.ic_default_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1))
                .build();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getCount() {
        // A nonzero maxCount caps the count: with maxCount 9 and 12 items, 9 are shown. A maxCount
        // of 0 means no cap.
        if (maxCount != 0) {
            if (items.size() > maxCount)
                return maxCount;
            return items.size();
        }
        return super.getCount();
    }

    /**
     * Screen width minus 15dp, used as the square size when an image has no e value. This
     * initializer runs after super(context) and casts context to FragmentActivity, so any other
     * Context type fails at construction.
     */
    private final int screenContentWidth = ScreenUtils.getDisplayMetrics((FragmentActivity) context).widthPixels - ScreenUtils.dip2px(context, 15f);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A nonzero maxCount inflates a fresh cell on every call instead of reusing convertView.
        if (convertView == null || maxCount != 0) {
            convertView = inflater.inflate(R.layout.listitem_image_appoint_size_px, parent, false);
        }
        ImageView imageView = (ImageView) convertView;
        Image image = items.get(position);
        convertView.setTag(image);

        // Width 0 or less (MarsDynamicAdapter passes 0 for a single photo) takes the size from the
        // image: d is parsed into the height and e into the width. An empty e gives a square of
        // screenContentWidth instead.
        if (width <= 0) {
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            if (TextUtils.isEmpty(image.e)) {
                layoutParams.height = screenContentWidth;
                layoutParams.width = screenContentWidth;
            } else {
                int height = NumberUtils.parseIntSafe(image.d);
                int width = NumberUtils.parseIntSafe(image.e);
                layoutParams.height = height;
                layoutParams.width = width;
            }
            convertView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            convertView.setLayoutParams(layoutParams);
        }
        if (image.isAddButton) {
            imageView.setBackgroundResource(R.drawable.ic_add_pic);
            imageView.setImageResource(R.drawable.ic_add_pic);
        } else {
            if (loadingStyle) {
                imageView.setImageResource(R.drawable.ic_default_loading);
                // The tag was just set to this same image, so this check passes whenever image.f
                // is non-null.
                if (((Image) convertView.getTag()).f != null && ((Image) convertView.getTag()).f.equals(image.f)) {
                    // Fixed sizes request image_style_6 with width and height each passed twice,
                    // plus an ImageSizeLoadListener. Otherwise the style takes screenContentWidth
                    // and, as its second value, either that same width or the parsed d.
                    if (width > 0 && height > 0) {
                        ImageUtils.displayImage(imageLoader, image.f, imageView, resources.getString(R.string.image_style_6, width, height, width, height), new ImageSizeLoadListener(imageView, width, height));
                    } else if (TextUtils.isEmpty(image.e)) {
                        ImageUtils.displayImage(imageLoader, image.f, imageView, resources.getString(R.string.image_style_max_scureen_width2, screenContentWidth, screenContentWidth));
                    } else {
                        ImageUtils.displayImage(imageLoader, image.f, imageView, resources.getString(R.string.image_style_max_scureen_width2, screenContentWidth, NumberUtils.parseIntSafe(image.d)));
                    }
                }
            } else {
                // Without loadingStyle, the image is drawn with the rounded displayOptions and
                // reported through an ImageLoadListener built for this image.
                imageLoader.displayImage(image.f, imageView, displayOptions, new ImageLoadListener(image), null);
            }
        }

        return convertView;
    }
}
