/*
 * The run method passes this task's two flags and the activity's listView to endLoading.
 * endLoading is static and takes the list as a parameter, so it does not depend on any of the
 * task's fields.
 */
package com.lormenia.qwb.activity;

import zrc.widget.ZrcListView;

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
		endLoading(activity.listView, success, isFooterView);
	}

	/** Ends listView's loading state: the footer when isFooterView, else the header. */
	static void endLoading(ZrcListView listView, boolean success, boolean isFooterView) {
		// When isFooterView is set, success is ignored and both k and l are called.
		if (isFooterView) {
			listView.k();
			listView.l();
		} else if (success) {
			listView.n();
		} else {
			listView.o();
		}
	}
}
