/*
 * Runs later, so it checks isAdded first; setRefreshing shows the spinner before onRefresh is
 * called.
 */
package com.lormenia.qwb.fragment;

/**
 * First load of the team information page: shows the spinner and requests the corp info.
 */
class DelayedLoadTask implements Runnable {

	final TeamInformationFragment fragment;

	DelayedLoadTask(TeamInformationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isAdded()) {
			fragment.swipeLayout.setRefreshing(true);
			fragment.onRefresh();
		}
	}
}
