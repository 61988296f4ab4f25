/*
 * Applies the chosen filter to every CompetitionFragment among the child tabs by setting its
 * categoryId, then calls each tab's listView.m().
 */
package com.lormenia.qwb.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

/**
 * A picked filter entry closes the popup and reloads the competition tab for that category (its
 * position, 0 = all).
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {

	final CompetitionAndTaskFragment fragment;

	FilterItemClickListener(CompetitionAndTaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.dismissFilter();
		for (Fragment tab : fragment.getChildFragmentManager().getFragments()) {
			// The position becomes the category id as text; for example, the fourth row gives "3".
			// The filter list order must therefore follow the category ids.
			if (tab instanceof CompetitionFragment) {
				((CompetitionFragment) tab).categoryId = String.valueOf(position);
				((CompetitionFragment) tab).listView.m();
			}
		}
	}
}
