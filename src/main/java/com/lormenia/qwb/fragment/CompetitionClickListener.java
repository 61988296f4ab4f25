/*
 * Routes taps from the title bar: the filter text is matched by id and the right button by
 * reference.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.CompetitionContainerActivity;
import com.lormenia.qwb.activity.CompetitionPageType;
import com.lormenia.qwb.interfaces.ViewClickListener;

/**
 * Title bar of the competition list: the filter text opens or closes the filter popup, the right
 * button opens the search.
 */
class CompetitionClickListener extends ViewClickListener {

	final CompetitionFragment fragment;

	CompetitionClickListener(CompetitionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onViewClick(View v) {
		if (v.getId() == R.id.tv_national) {
			// showFilter runs only when dismissFilter returns false, so one tap closes an open
			// popup or, failing that, opens it under titleView.
			if (!fragment.dismissFilter()) {
				fragment.showFilter(fragment.titleView);
			}
		} else if (v == fragment.rightButton) {
			// Opens the search page in CompetitionContainerActivity.
			CompetitionContainerActivity.start(fragment.context, CompetitionPageType.CompetitionSearch);
		}
	}
}
