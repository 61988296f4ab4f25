/*
 * Attached to the popup's background; the return value of dismissFilter is not used here.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

/**
 * A tap on the filter popup outside its list closes the popup.
 */
class CompetitionFilterClickListener implements View.OnClickListener {

	final CompetitionFragment fragment;

	CompetitionFilterClickListener(CompetitionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissFilter();
	}
}
