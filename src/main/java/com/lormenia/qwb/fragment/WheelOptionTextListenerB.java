/*
 * Writes the entry of fragment.hourNames at the wheel's new index into the given TextView, so
 * newValue must be a valid index into that array.
 */
package com.lormenia.qwb.fragment;

import android.widget.TextView;

import kankan.wheel.widget.WheelView;

class WheelOptionTextListenerB implements kankan.wheel.widget.b_2 {
	final MatchEditFragment fragment;
	final TextView textView;

	WheelOptionTextListenerB(MatchEditFragment fragment, TextView textView) {
		this.fragment = fragment;
		this.textView = textView;
	}

	@Override
	public void a(WheelView wheel, int oldValue, int newValue) {
		textView.setText(fragment.hourNames[newValue]);
	}
}
