/*
 * Runnable for MarsHomePageActivity that only calls loadHomePage, so the reload can be posted or
 * handed to a refresh widget.
 */
package com.lormenia.qwb.activity;

/**
 * The pull-to-refresh of the companion page: loads the page again.
 */
class SearchTextWatcher implements Runnable {

	final MarsHomePageActivity activity;

	SearchTextWatcher(MarsHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadHomePage();
	}
}
