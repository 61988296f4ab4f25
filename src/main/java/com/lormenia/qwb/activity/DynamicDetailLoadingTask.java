package com.lormenia.qwb.activity;

/**
 * Ends the comment list's loading state: the footer (no more pages), else the header.
 */
class DynamicDetailLoadingTask implements Runnable {

	final MarsDynamicDetailActivity activity;
	final boolean success;
	final boolean isFooterView;

	DynamicDetailLoadingTask(MarsDynamicDetailActivity activity, boolean success, boolean isFooterView) {
		this.activity = activity;
		this.success = success;
		this.isFooterView = isFooterView;
	}

	@Override
	public void run() {
		if (isFooterView) {
			activity.listView.k();
			activity.listView.l();
		} else if (success) {
			activity.listView.n();
		} else {
			activity.listView.o();
		}
	}
}
