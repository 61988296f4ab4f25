/*
 * Ends the blacklist list's current pull, choosing the ZrcListView call by fragment.page and the
 * two flags. Page 1 makes one call chosen by isChoice. Later pages always call k() and add l()
 * when isDves is set.
 */
package com.lormenia.qwb.fragment;

/**
 * Ends the list's refresh (page 1: success when isChoice) or load more (later pages; isDves also
 * stops loading more).
 */
class MarsBlackListStatusTask implements Runnable {

	final MarsBlackListFragment fragment;
	final boolean isChoice;
	final boolean isDves;

	MarsBlackListStatusTask(MarsBlackListFragment fragment, boolean isChoice, boolean isDves) {
		this.fragment = fragment;
		this.isChoice = isChoice;
		this.isDves = isDves;
	}

	@Override
	public void run() {
		// Reads fragment.page when the task runs, not when it was built, so the page current at
		// that moment decides the branch.
		if (fragment.page == 1) {
			if (isChoice) {
				fragment.listView.n();
			} else {
				fragment.listView.o();
			}
		} else {
			fragment.listView.k();
			if (isDves) {
				fragment.listView.l();
			}
		}
	}
}
