package com.lormenia.qwb.fragment;

/**
 * Forwards the list widget's a() callback to MatchListFragment.reloadFirstPage.
 */
class MatchListRefreshListener implements zrc.widget.ab {

	final MatchListFragment fragment;

	MatchListRefreshListener(MatchListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.reloadFirstPage();
	}

}
