/*
 * Picks the listView calls once a credit page request ends. On page 1 it calls n() when refreshing
 * and o() otherwise. On later pages it calls k(), then l() when hasMore is true.
 */
package com.lormenia.qwb.fragment;

class CreditRefreshRunnable implements Runnable {

	final CreditFragment fragment;
	
	final boolean hasMore;
	
	final boolean isRefresh;
	
	CreditRefreshRunnable(CreditFragment fragment, boolean isRefresh, boolean hasMore) {
		this.fragment = fragment;
		this.hasMore = hasMore;
		this.isRefresh = isRefresh;
	}
	
	@Override
	public void run() {
		if(fragment.page == 1) {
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
