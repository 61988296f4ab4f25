/*
 * Turns a chosen filter entry into a result for the video list tab. After the popup closes, the
 * entry's id travels in an Intent straight to onActivityResult of every
 * CompetitionVideoListFragment child, as if another screen had returned it.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

/**
 * A picked video type closes the popup and goes to the video page (request code 100, extra
 * "type_id"), which reloads its first page of that type.
 */
class DetailFilterItemListener implements AdapterView.OnItemClickListener {

	final CompetitionDetailFragment fragment;

	DetailFilterItemListener(CompetitionDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.dismissFilter();
		// The entry is read from filterAdapter by position, so the adapter must still hold the
		// list the popup showed.
		Intent data = new Intent().putExtra("type_id", fragment.filterAdapter.getItem(position).id);
		for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
			// Null entries in the child fragment list fail the instanceof test and are skipped.
			if (page instanceof CompetitionVideoListFragment) {
				page.onActivityResult(100, Activity.RESULT_OK, data);
			}
		}
	}
}
