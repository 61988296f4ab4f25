/*
 * Finishes a load on a search result list without adding data. The list-view call is chosen by the
 * page and by whether the load came from pull-down. For later pages a further call runs only when
 * showFooter is true.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ZrcListView;

class ListLoadCompleteRunnable implements Runnable {

    final int pageIndex;
    final boolean fromPullDown;
    final zrc.widget.ZrcListView listView;
    final boolean showFooter;
    final SearchResultFragment fragment;

    ListLoadCompleteRunnable(SearchResultFragment fragment, int pageIndex, boolean fromPullDown, ZrcListView listView, boolean showFooter) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
        this.fromPullDown = fromPullDown;
        this.listView = listView;
        this.showFooter = showFooter;
    }

    @Override
    public void run() {
        // For page 1, showFooter has no effect.
        if (pageIndex == 1) {
            if (fromPullDown) {
                listView.n();
            } else {
                listView.o();
            }
        } else {
            listView.k();
            if (showFooter) {
                listView.l();
            }
        }
    }
}
