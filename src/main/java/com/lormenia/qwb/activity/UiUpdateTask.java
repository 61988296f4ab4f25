/*
 * Refreshes AcceptBattleListActivity's list from its battles and pageNo.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.config.PageConfig;

/**
 * Shows the acceptors held in battles; a full page lets the list ask for the next one.
 */
class UiUpdateTask implements Runnable {

	final AcceptBattleListActivity activity;

	UiUpdateTask(AcceptBattleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Page 1 ends with n(), and later pages end with k().
		if (activity.pageNo == 1) {
			activity.listView.n();
		} else {
			activity.listView.k();
		}
		activity.adapter.setData(activity.battles);
		// With PAGE_SIZE 10 on page 2, 20 or more battles calls j() and fewer calls l().
		if (activity.battles.size() >= activity.pageNo * PageConfig.PAGE_SIZE) {
			activity.listView.j();
		} else {
			activity.listView.l();
		}
	}
}
