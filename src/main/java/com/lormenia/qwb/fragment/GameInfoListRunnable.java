/*
 * Picks the listView calls after a game info request. Page 1 calls n() when refreshing and o()
 * otherwise. Later pages call k(), then l() when hasMore is true.
 */
package com.lormenia.qwb.fragment;

class GameInfoListRunnable implements Runnable {

	final GameInfoFragment fragment;
	
	final boolean hasMore;
	
	final boolean isRefresh;
	
	GameInfoListRunnable(GameInfoFragment fragment, boolean isRefresh, boolean hasMore) {
		this.fragment = fragment;
		this.hasMore = hasMore;
		this.isRefresh = isRefresh;
	}
	
	@Override
	public void run() {
		if(fragment.pageIndex == 1) {
			if(isRefresh) {
				fragment.listView.n();
			} else {
				fragment.listView.o();
			}
		} else {
			fragment.listView.k();
			if (hasMore) {
				fragment.listView.l();
			}
		}
	}
}
