/*
 * Wires the dimmed area around the competition page's video filter list to dismissFilter, so a tap
 * beside the list cancels without choosing a type.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

/**
 * A tap on the video filter popup outside its list closes the popup.
 */
class DetailFilterClickListener implements View.OnClickListener {

	final CompetitionDetailFragment fragment;

	DetailFilterClickListener(CompetitionDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissFilter();
	}
}
