/*
 * Renders a city index in which a letter header appears only on the first row of each run of equal
 * sort letters.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.City;

/**
 * Cities sorted by their pinyin initial; the first city of each initial shows the initial above
 * its name.
 */
public class CityAdapter extends ItemListAdapter<City> {

	public CityAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city, parent, false);
		}
		City city = getItem(position);
		TextView letterView = (TextView) convertView.findViewById(R.id.tv_letter);
		String letter = city.getSortLetters();
		// Rows must be sorted so that equal letters sit together. For example, letters A, A, B
		// show headers only at positions 0 and 2, and a null letter never gets a header.
		if (letter != null && (position == 0 || !letter.equals(getItem(position - 1).getSortLetters()))) {
			letterView.setText(letter);
			letterView.setVisibility(View.VISIBLE);
		} else {
			// A recycled row may still show a header, so this branch must hide it.
			letterView.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tv_city)).setText(city.city);
		return convertView;
	}
}
