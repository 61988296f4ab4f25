/*
 * Text wheel for a seat count, built on the same city_holo_layout item layout as the minute wheel.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;

import com.lormenia.qwb.R;

import kankan.wheel.widget.a.AbstractWheelTextAdapter;

/**
 * Wheel adapter for the number of seats to reserve: item N is N + 1 seats, shown as "N个".
 */
public class SeatCountWheelAdapter extends AbstractWheelTextAdapter {

	/** The most seats one reservation takes. */
	public static final int MAX_SEATS = 10;

	public SeatCountWheelAdapter(Context context) {
		super(context, R.layout.city_holo_layout, 0);
		b(R.id.city_name);
	}

	@Override
	public int a() {
		return MAX_SEATS;
	}

	/**
	 * Adds one to the index, so index 0 reads "1个" and index 9 reads "10个".
	 */
	@Override
	protected CharSequence getItemText(int index) {
		return (index + 1) + "个";
	}
}
