/*
 * Implements ab's single method a by calling the activity's refresh.
 */
package com.lormenia.qwb.activity;

import zrc.widget.ab;

/**
 * Pull to refresh of a post: loads the post and its first comments again.
 */
class DynamicDetailRefreshListener implements ab {

	final MarsDynamicDetailActivity activity;

	DynamicDetailRefreshListener(MarsDynamicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.refresh();
	}
}
