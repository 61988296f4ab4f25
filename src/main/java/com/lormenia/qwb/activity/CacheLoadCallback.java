/*
 * Runnable that reads the activity's pageNo when it runs, not when it is built. On page 1 it calls
 * n or o depending on hasNetwork; on any later page it calls k.
 */
package com.lormenia.qwb.activity;

/**
 * Ends the pull (a success only when the network was up) or the footer; hideFooter stops loading
 * further pages.
 */
class CacheLoadCallback implements Runnable {

	final AcceptBattleListActivity activity;
	final boolean hasNetwork;
	final boolean hideFooter;

	CacheLoadCallback(AcceptBattleListActivity activity, boolean hasNetwork, boolean hideFooter) {
		this.activity = activity;
		this.hasNetwork = hasNetwork;
		this.hideFooter = hideFooter;
	}

	@Override
	public void run() {
		if (activity.pageNo == 1) {
			if (hasNetwork) {
				activity.listView.n();
			} else {
				activity.listView.o();
			}
		} else {
			activity.listView.k();
		}
		// l is called whatever the page number, whenever hideFooter is set.
		if (hideFooter) {
			activity.listView.l();
		}
	}
}
