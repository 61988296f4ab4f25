/*
 * A Runnable, so it can be posted to run later; the spinner is switched on first so it shows while
 * onRefresh's load runs.
 */
package com.lormenia.qwb.fragment;

/**
 * Refreshes the apply page as a pull would, with the spinner shown.
 */
class AutoRefreshTask implements Runnable {

	final CompetitionApplyFragment fragment;

	AutoRefreshTask(CompetitionApplyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshLayout.setRefreshing(true);
		fragment.onRefresh();
	}
}
