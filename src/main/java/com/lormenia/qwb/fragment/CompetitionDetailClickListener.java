/*
 * Dispatches title bar taps; the more button is matched by id and the right text by reference.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ViewClickListener;

/**
 * Title bar of the competition detail: the right text opens or closes the video filter, the
 * more button shares the competition.
 */
class CompetitionDetailClickListener extends ViewClickListener {

	final CompetitionDetailFragment fragment;

	CompetitionDetailClickListener(CompetitionDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onViewClick(View v) {
		if (v.getId() == R.id.mMore) {
			fragment.share();
		} else if (v == fragment.rightText && !fragment.dismissFilter()) {
			fragment.showFilter(fragment.actionBar);
		}
	}
}
