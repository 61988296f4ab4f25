/*
 * Shows one picture URL per cell, where the recycled cell view is itself the ImageView and the
 * shared image loader fills it.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.ImageUtils;

/**
 * The thumbnails of a battle's pictures (their URLs), one cell each.
 */
public class BattleImageAdapter extends ItemListAdapter<String> {

	public BattleImageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of listitem_image_min must be an ImageView, because the whole cell is cast
			// to one below.
			convertView = inflater.inflate(R.layout.listitem_image_min, parent, false);
		}
		ImageUtils.displayImage(imageLoader, getItem(position), (ImageView) convertView);
		return convertView;
	}
}
