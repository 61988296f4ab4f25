/*
 * Shows a grid of small Image thumbnails whose width and height are given in dp. These are
 * converted to pixels for the layout and doubled for the image style request. addImage appends one
 * item at a time, and a nonzero maxCount caps how many are shown. Add-button items show the
 * add-picture drawable. Other items load either through ImageUtils with a style string
 * (loadingStyle) or through the image loader with rounded options.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lormenia.qwb.R;
import com.lormenia.qwb.listener.ImageLoadListener;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.ScreenUtils;

import me.nereo.multi_image_selector.bean.Image;

public class SmallImageAdapter extends ItemListAdapter<Image> {
    private DisplayImageOptions displayOptions;
    private int maxCount;
    private boolean loadingStyle;
    private int width, height;

    public SmallImageAdapter(Context context, int width, int height) {
        // The three-argument form leaves loadingStyle off.
        this(context, width, height, false);
    }

    public SmallImageAdapter(Context context, int width, int height, boolean loadingStyle) {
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

    public void addImage(Image image) {
        // The list refreshes at once. getCount applies any maxCount cap, so items added beyond it
        // are kept but not shown.
        items.add(image);
        notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // With maxCount 4 and 6 items, 4 are shown; a maxCount of 0 shows every item.
        if (maxCount != 0) {
            if (items.size() > maxCount)
                return maxCount;
            return items.size();
        }
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A nonzero maxCount inflates a fresh cell on every call instead of reusing convertView.
        if (convertView == null || maxCount != 0) {
            convertView = inflater.inflate(R.layout.listitem_image_min, parent, false);
        }
        ImageView imageView = (ImageView) convertView;

        // Only a positive width resizes the cell, and both values pass through dip2px, so a width
        // of 60 becomes 60dp in pixels. Otherwise the cell keeps the size set in
        // listitem_image_min.
        if (width > 0) {
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = ScreenUtils.dip2px(context, height);
            layoutParams.width = ScreenUtils.dip2px(context, width);
            convertView.setLayoutParams(layoutParams);
        }

        Image image = items.get(position);
        convertView.setTag(image);
        if (image.isAddButton) {
            imageView.setBackgroundResource(R.drawable.ic_add_pic);
            imageView.setImageResource(R.drawable.ic_add_pic);
        } else {
            if (loadingStyle) {
                imageView.setImageResource(R.drawable.ic_default_loading);
                // The tag was just set to this image, so this passes whenever image.f is non-null.
                if (((Image) convertView.getTag()).f != null && ((Image) convertView.getTag()).f.equals(image.f)) {
                    if (width > 0 && height > 0) {
                        // The request asks for twice the dp numbers: a 60 by 60 cell passes 120
                        // and 120 as arguments.
                        ImageUtils.displayImage(imageLoader, image.f, imageView, resources.getString(R.string.image_style_1, width * 2, height * 2));
                    } else {
                        ImageUtils.displayImage(imageLoader, image.f, imageView, resources.getString(R.string.image_style_others));
                    }
                }
            } else {
                imageLoader.displayImage(image.f, imageView, displayOptions, new ImageLoadListener(image), null);
            }
        }

        return convertView;
    }
}
