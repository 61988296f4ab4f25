/*
 * Passes a tap to the list view of CompetitionSpecialFragment by calling m() on it; the tapped
 * view is not used.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.interfaces.ViewClickListener;

/**
 * A tap that reloads the competition's topics from the first page.
 */
class SpecialRefreshCallback extends ViewClickListener {

	final CompetitionSpecialFragment fragment;

	SpecialRefreshCallback(CompetitionSpecialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onViewClick(View v) {
		fragment.listView.m();
	}
}
