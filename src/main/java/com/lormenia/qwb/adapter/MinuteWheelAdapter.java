/*
 * Text wheel of minutes built on the city_holo_layout item layout.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;

import com.lormenia.qwb.R;

import kankan.wheel.widget.a.AbstractWheelTextAdapter;

/**
 * Wheel adapter for the minutes of an hour: item N is minute N, shown as "N分".
 */
public class MinuteWheelAdapter extends AbstractWheelTextAdapter {

	public MinuteWheelAdapter(Context context) {
		super(context, R.layout.city_holo_layout, 0);
		b(R.id.city_name);
	}

	@Override
	public int a() {
		return 60;
	}

	/**
	 * The number shown is the index itself with no offset, so index 59 reads "59分".
	 */
	@Override
	protected CharSequence getItemText(int index) {
		return index + "分";
	}
}
