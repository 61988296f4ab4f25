/*
 * Binds each companion entry to an item_mars_list row, loading the head image through the shared
 * loader and formatting popularity and distance with string resources.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MarsArray.DataEntity;
import com.lormenia.qwb.utils.ImageUtils;

import java.util.List;

/**
 * Companion rows: head image, nickname, age, popularity and distance.
 */
public class MarsListAdapter extends ItemListAdapter<DataEntity> {

	public MarsListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mars_list, parent, false);
		}
		// A null distance leaves the distance text empty instead of formatting mars_distance_km.
		// Every field is rewritten on each bind, so a recycled row never keeps the previous
		// companion's values.
		DataEntity mars = getItem(position);
		ImageUtils.displayImage(imageLoader, mars.head_image_url, (ImageView) convertView.findViewById(R.id.iv_head));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(mars.nickname);
		((TextView) convertView.findViewById(R.id.tv_age)).setText(mars.age);
		((TextView) convertView.findViewById(R.id.tv_popularity)).setText(
				resources.getString(R.string.mars_popularity_value, mars.popularity));
		((TextView) convertView.findViewById(R.id.tv_distance)).setText(
				mars.distance == null ? "" : resources.getString(R.string.mars_distance_km, mars.distance));
		return convertView;
	}
}
