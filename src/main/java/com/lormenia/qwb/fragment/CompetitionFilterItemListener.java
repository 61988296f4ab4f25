/*
 * The tapped position becomes categoryId as text, so the fourth entry gives "3" and the entries
 * must be in category id order. The call to listView.m() follows the dismissal.
 */
package com.lormenia.qwb.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A filter entry picks the category by its position (0 = all), closes the popup and reloads the
 * list from the first page.
 */
class CompetitionFilterItemListener implements AdapterView.OnItemClickListener {

	final CompetitionFragment fragment;

	CompetitionFilterItemListener(CompetitionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.categoryId = String.valueOf(position);
		fragment.dismissFilter();
		fragment.listView.m();
	}
}
