package com.lormenia.qwb.fragment;

/**
 * Forwards the list widget's a() callback to MatchListFragment.loadNextPage.
 */
class MatchListLoadListener implements zrc.widget.ab {

	final MatchListFragment fragment;

	MatchListLoadListener(MatchListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.loadNextPage();
	}

}
