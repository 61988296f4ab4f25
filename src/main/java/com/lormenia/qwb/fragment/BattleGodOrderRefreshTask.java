/*
 * Updates the battle-god list view after a load. On page 1 it calls n when refreshing and o
 * otherwise. On later pages it calls k, and also calls l when showLoadMore is set.
 */
package com.lormenia.qwb.fragment;

class BattleGodOrderRefreshTask implements Runnable {

	final BattleGodOrderListFragment fragment;
	final boolean isRefresh;
	final boolean showLoadMore;

	BattleGodOrderRefreshTask(BattleGodOrderListFragment fragment, boolean isRefresh, boolean showLoadMore) {
		this.fragment = fragment;
		this.isRefresh = isRefresh;
		this.showLoadMore = showLoadMore;
	}

	@Override
	public void run() {
		if (fragment.page == 1) {
			if (isRefresh) {
				fragment.listView.n();
			} else {
				fragment.listView.o();
			}
		} else {
			fragment.listView.k();
			if (showLoadMore) {
				fragment.listView.l();
			}
		}
	}
}
