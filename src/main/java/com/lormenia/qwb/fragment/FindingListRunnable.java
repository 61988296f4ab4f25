/*
 * Picks the listView calls after a FindingFragment list request that has no new data to merge.
 * Page 1 calls n() when refreshing and o() otherwise. Later pages call k(), and when hasMore is
 * true they also call l() and set noMore.
 */
package com.lormenia.qwb.fragment;

class FindingListRunnable implements Runnable {
    
    final FindingFragment fragment;
    
    final boolean hasMore;
    
    final boolean isRefresh;
    
    FindingListRunnable(FindingFragment fragment, boolean isRefresh, boolean hasMore) {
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
                fragment.noMore = true;
            }
        }
	}
}
