/*
 * Adapter from the list widget's ab callback to MarsDynamicListActivity.loadNextPage(); the
 * activity alone decides which page comes next.
 */
package com.lormenia.qwb.activity;

import zrc.widget.ab;

/**
 * The end of a companion's posts came into view: loads the next page.
 */
class DynamicListLoadMoreListener implements ab {

	final MarsDynamicListActivity activity;

	DynamicListLoadMoreListener(MarsDynamicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.loadNextPage();
	}
}
