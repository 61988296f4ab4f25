/*
 * Adapter from the list widget's ab callback to MarsDynamicListActivity.resetAndLoad(); the
 * listener keeps no page state of its own.
 */
package com.lormenia.qwb.activity;

import zrc.widget.ab;

/**
 * Pull to refresh of a companion's posts: loads the first page again.
 */
class DynamicListRefreshListener implements ab {

	final MarsDynamicListActivity activity;

	DynamicListRefreshListener(MarsDynamicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.resetAndLoad();
	}
}
