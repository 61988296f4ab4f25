/*
 * Handles taps on the title bar shared by the competition and task tabs. The filter tap depends on
 * which tab is current.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.CompetitionPageType;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * Title bar of the competition and task tabs: the filter text opens the competition filter
 * popup, or on the task tab the task filter screen; the search icon opens the competition search.
 */
class TitleClickListener extends ClickHandler {

	final CompetitionAndTaskFragment fragment;

	TitleClickListener(CompetitionAndTaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left_text:
			// Only on the competition tab does the filter open the popup; every other tab goes to
			// the filter screen.
			if (fragment.currentTab == CompetitionAndTaskFragment.CompetitionTab.COMPETITIONFRAGMENT) {
				fragment.toggleFilter();
			} else {
				fragment.startFilterActivity();
			}
			break;
		case R.id.iv_add:
			// Search opens the same way from either tab.
			fragment.openContainer(CompetitionPageType.CompetitionSearch);
			break;
		default:
			break;
		}
	}
}
