/*
 * Binds each image URL to a recycled cell from listitem_image_appoint_size_px and can force the
 * cell to a fixed pixel size. The image loads through the shared loader, with the loading drawable
 * as placeholder.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Grid of image URLs, each cell itemWidth x itemHeight pixels (0 keeps the cell's own size); with
 * loadingStyle the loading picture shows until an image arrives.
 */
public class ImageGridAdapter2 extends ItemListAdapter<String> {

    private int itemWidth;
    private int itemHeight;
    private final boolean loadingStyle;

    public ImageGridAdapter2(Context context, int itemWidth, int itemHeight, boolean loadingStyle) {
        super(context);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.loadingStyle = loadingStyle;
    }

    /**
     * Takes effect only on rows bound after the call; cells already on screen keep their size
     * until the list binds them again.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_image_appoint_size_px, parent, false);
        }
        // Only itemWidth decides whether the cell is resized; when it is positive, itemHeight is
        // applied as given, so width 200 with height 150 gives a 200x150 cell.
        if (itemWidth > 0) {
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            convertView.setLayoutParams(params);
        }
        // The layout's root view must be the ImageView itself, or this cast fails.
        ImageView imageView = (ImageView) convertView;
        // Resetting a recycled cell to the loading picture first keeps the previous URL's image
        // from showing until the new one arrives.
        if (loadingStyle) {
            imageView.setImageResource(R.drawable.ic_default_loading);
        }
        ImageLoaderUtils.displayImage(imageLoader, getItem(position), imageView, "",
                ImageLoaderUtils.createOptions(R.drawable.ic_default_loading));
        return convertView;
    }
}
