/*
 * Implements b_2's a method. newValue indexes both arrays at once: dates feeds reserveDate and
 * labels feeds the visible text.
 */
package com.lormenia.qwb.activity;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b_2;

/**
 * The reservation day wheel: the chosen entry's date ("YYYY-MM-DD") is sent, its label is shown.
 */
class DateWheelListener implements b_2 {

	final ReserveActivity activity;

	final String[] labels;

	final WheelView wheel;

	final String[] dates;

	DateWheelListener(ReserveActivity activity, String[] labels, WheelView wheel, String[] dates) {
		this.activity = activity;
		this.labels = labels;
		this.wheel = wheel;
		this.dates = dates;
	}

	@Override
	public void a(WheelView wheel, int oldValue, int newValue) {
		// Each entry starts with the date, then a space and the label.
		activity.reserveDate = dates[newValue].substring(0, dates[newValue].indexOf(' '));
		// Because the same index is used for both arrays, labels and dates must hold entries in
		// the same order.
		activity.reserveDateView.setText(labels[newValue]);
	}
}
