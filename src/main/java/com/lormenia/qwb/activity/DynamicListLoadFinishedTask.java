/*
 * Runnable that asks MarsDynamicListActivity to re-evaluate its empty view, holding no state
 * beyond the activity it was built for.
 */
package com.lormenia.qwb.activity;

/**
 * After a reply: shows or hides the empty view of the posts list.
 */
class DynamicListLoadFinishedTask implements Runnable {

	final MarsDynamicListActivity activity;

	DynamicListLoadFinishedTask(MarsDynamicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateEmptyView();
	}
}
