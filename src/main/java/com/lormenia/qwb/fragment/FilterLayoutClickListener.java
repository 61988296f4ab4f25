/*
 * Wires the dimmed area around the competition-and-task filter list to dismissFilter, so a tap
 * beside the list closes it without a choice.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

/**
 * A tap on the filter popup outside its list closes the popup.
 */
class FilterLayoutClickListener implements View.OnClickListener {

	final CompetitionAndTaskFragment fragment;

	FilterLayoutClickListener(CompetitionAndTaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissFilter();
	}
}
