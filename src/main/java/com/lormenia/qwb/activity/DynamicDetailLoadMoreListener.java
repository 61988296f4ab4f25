/*
 * Implements ab's single method a by forwarding straight to the activity's loadMore.
 */
package com.lormenia.qwb.activity;

import zrc.widget.ab;

/**
 * The end of a post's comments came into view: loads more comments.
 */
class DynamicDetailLoadMoreListener implements ab {

	final MarsDynamicDetailActivity activity;

	DynamicDetailLoadMoreListener(MarsDynamicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.loadMore();
	}
}
