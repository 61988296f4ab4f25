/*
 * Fills a recycled listitem_special row from the Special at the given position, looking each view
 * up by id on every call.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Special;
import com.lormenia.qwb.utils.ImageUtils;

/**
 * Rows of net-bar specials: logo, title, the net bar's name and the time the special runs.
 */
public class SpecialAdapter extends ItemListAdapter<Special> {

	public SpecialAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated. A recycled row is refilled below, and all four of its
		// views are overwritten, so nothing from its previous item stays.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_special, parent, false);
		}
		// The time line joins the two raw strings: starttime "10:00" and endtime "12:00" show as
		// "10:00 - 12:00".
		Special item = getItem(position);
		ImageUtils.displayImage(imageLoader, item.logoUrl_s, (ImageView) convertView.findViewById(R.id.iv_logo));
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.cybercafe_name);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(item.starttime + " - " + item.endtime);
		return convertView;
	}
}
