/*
 * Handles clicks in the competition search bar, switching on the view id; other ids are ignored.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ViewClickListener;

/**
 * Search bar: cancel leaves the search (as the back key does), delete clears the keyword.
 */
class SearchClickListener extends ViewClickListener {

	final CompetitionSearchFragment fragment;

	SearchClickListener(CompetitionSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// Goes through the activity's back handling instead of removing the fragment directly.
			fragment.getActivity().onBackPressed();
			break;
		case R.id.tv_delete:
			// Only the text is cleared; the results already listed stay.
			fragment.keywordEdit.setText("");
			break;
		default:
			break;
		}
	}
}
