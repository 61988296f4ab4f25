/*
 * Holds only the AcceptBattleListActivity it forwards to, and leaves all paging to that activity.
 */
package com.lormenia.qwb.activity;

import zrc.widget.ab;

/**
 * Asks the list screen for its next page.
 */
class LoadMoreListener implements ab {

	final AcceptBattleListActivity activity;

	LoadMoreListener(AcceptBattleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.loadNextPage();
	}
}
