/*
 * Adapts a string array to the wheel widget: the item count and each item's text come straight
 * from the array.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;

import com.lormenia.qwb.R;

import kankan.wheel.widget.a.AbstractWheelTextAdapter;

/**
 * A wheel of text labels, each shown in the item layout's tv_count.
 */
public class WheelTextAdapter extends AbstractWheelTextAdapter {

	private final String[] labels;

	public WheelTextAdapter(Context context, String[] labels) {
		this(context, labels, R.layout.item_wheel_for_number_layout);
	}

	public WheelTextAdapter(Context context, String[] labels, int itemLayout) {
		super(context, itemLayout, 0);
		b(R.id.tv_count);
		// The array reference is kept, not copied, so later changes to it show in the wheel.
		this.labels = labels;
	}

	@Override
	public int a() {
		return labels.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// index must be from 0 to labels.length - 1; any other value throws.
		return labels[index];
	}
}
