/*
 * Lists area names one per row from City entries, using only their area_name.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.City;

/**
 * Rows of areas (province, city or district), each showing its area_name.
 */
public class DistrictAdapter extends ItemListAdapter<City> {

	public DistrictAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of listitem_text must be a TextView, because the whole row is cast to one
			// and its text is replaced on every bind.
			convertView = inflater.inflate(R.layout.listitem_text, parent, false);
		}
		((TextView) convertView).setText(getItem(position).area_name);
		return convertView;
	}
}
