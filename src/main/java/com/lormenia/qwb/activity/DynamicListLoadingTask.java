/*
 * Runnable that passes its two flags, fixed at construction, together with the posts list to the
 * static endLoading of DynamicDetailLoadingTask. The posts screen therefore reuses that routine
 * instead of ending the load itself.
 */
package com.lormenia.qwb.activity;

/**
 * Ends the list's loading state: the footer (no more pages), else the header (success or not).
 */
class DynamicListLoadingTask implements Runnable {

	final MarsDynamicListActivity activity;
	final boolean success;
	final boolean isFooterView;

	DynamicListLoadingTask(MarsDynamicListActivity activity, boolean success, boolean isFooterView) {
		this.activity = activity;
		this.success = success;
		this.isFooterView = isFooterView;
	}

	@Override
	public void run() {
		DynamicDetailLoadingTask.endLoading(activity.listView, success, isFooterView);
	}
}
