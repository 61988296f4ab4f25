/*
 * Runnable that reads activity.page when it runs. On page 1, hasItem chooses between n and o; on
 * any later page, k is called and appending decides whether l follows.
 */
package com.lormenia.qwb.activity;

/**
 * Ends the official list's pull-to-refresh or load-more after a request.
 */
class DelayedLoadTask implements Runnable {

	final OfficialActionActivity activity;

	final boolean hasItem;

	final boolean appending;

	DelayedLoadTask(OfficialActionActivity activity, boolean hasItem, boolean appending) {
		this.activity = activity;
		this.hasItem = hasItem;
		this.appending = appending;
	}

	@Override
	public void run() {
		// Page 1 ends the refresh as a success or a failure; later pages end the load-more and,
		// when appending has nothing more, stop it.
		if (activity.page == 1) {
			if (hasItem) {
				activity.listView.n();
			} else {
				activity.listView.o();
			}
		} else {
			activity.listView.k();
			// appending is never looked at on page 1, so l is never called there.
			if (appending) {
				activity.listView.l();
			}
		}
	}
}
