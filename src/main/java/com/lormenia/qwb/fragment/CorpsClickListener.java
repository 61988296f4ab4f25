/*
 * One listener serves both buttons. none_data_left opens the web page at CORPS_DETAIL_URL, and any
 * other view falls through to listView.m().
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.WebActivity;
import com.lormenia.qwb.activity.WebFlag;
import com.lormenia.qwb.config.AppConstants;
import com.lormenia.qwb.interfaces.ViewClickListener;

/**
 * Buttons of the empty "my corps" page: create opens the corps page, reload loads the list again.
 */
class CorpsClickListener extends ViewClickListener {

	final CompetitionMyCorpsFragment fragment;

	CorpsClickListener(CompetitionMyCorpsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onViewClick(View v) {
		if (v.getId() == R.id.none_data_left) {
			WebActivity.start(fragment.context, WebFlag.OTHER, AppConstants.CORPS_DETAIL_URL, null, null);
		} else {
			// Reached by every view other than none_data_left, not only the reload button.
			fragment.listView.m();
		}
	}
}
