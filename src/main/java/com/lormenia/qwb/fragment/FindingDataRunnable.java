/*
 * Merges the netbar page held in netBarArray into the FindingFragment list. Page 1 calls n() or
 * o() according to isRefresh and clears the adapter and netBars, while later pages call k(). The
 * data goes into both the adapter and netBars, and a page shorter than PAGE_SIZE calls l() and
 * sets noMore.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;

class FindingDataRunnable implements Runnable {
    
    final FindingFragment fragment;
    
    final boolean isRefresh;
    
    FindingDataRunnable(FindingFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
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
            fragment.listAdapter.clear();
            fragment.netBars.clear();
        } else {
        	fragment.listView.k();
        }
        fragment.listAdapter.addItems(fragment.netBarArray.data);
        fragment.netBars.addAll(fragment.netBarArray.data);
        // A page of at least PAGE_SIZE items calls j(); any shorter page, including an empty one,
        // takes the else branch.
        if(fragment.netBarArray.data.size() >= PageConfig.PAGE_SIZE) {
        	fragment.listView.j();
        } else {
            // 已经到底了
        	fragment.listView.l();
            fragment.noMore = true;
        }
        // Clearing the data afterwards means that running this again adds no items a second time.
        fragment.netBarArray.data.clear();
    }
}
