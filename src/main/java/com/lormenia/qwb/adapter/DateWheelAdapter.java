/*
 * Backs a wheel picker with a fixed array of date strings. a() reports the array length as the
 * item count, and getItemText returns the entry at the given index.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;

import com.lormenia.qwb.R;

import kankan.wheel.widget.a.AbstractWheelTextAdapter;

/**
 * Wheel adapter that shows the given reservation days ("YYYY-MM-DD label") as text items.
 */
public class DateWheelAdapter extends AbstractWheelTextAdapter {

	private final String[] dates;

	public DateWheelAdapter(Context context, String[] dates) {
		super(context, R.layout.city_holo_layout, 0);
		b(R.id.city_name);
		this.dates = dates;
	}

	@Override
	public int a() {
		return dates.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return dates[index];
	}
}
