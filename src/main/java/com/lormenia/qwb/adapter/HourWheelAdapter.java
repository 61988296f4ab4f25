/*
 * Supplies a wheel widget with the 24 hour labels in HOURS, each drawn through the
 * city_holo_layout row. The item count and the text for each index both come from that array, so
 * indices 0 to 23 map straight to the hours 0 to 23.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;

import kankan.wheel.widget.a.AbstractWheelTextAdapter;

public class HourWheelAdapter extends AbstractWheelTextAdapter {

	// Hour labels shown on the wheel
	public static final String HOURS[] = new String[] {
			"0时", "1时", "2时", "3时", "4时",
			"5时", "6时", "7时", "8时", "9时",
			"10时","11时", "12时", "13时", "14时",
			"15时","16时", "17时", "18时", "19时",
			"20时", "21时", "22时", "23时"
	};

	public HourWheelAdapter(Context context) {
		super(context, R.layout.city_holo_layout, 0);
		
		b(R.id.city_name);
	}
	
	@Override
	public int a() {
		// Always 24, so getItemText receives indices from 0 to 23.
		return HOURS.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}
	
	@Override
	protected CharSequence getItemText(int index) {
		return HOURS[index];
	}
}
