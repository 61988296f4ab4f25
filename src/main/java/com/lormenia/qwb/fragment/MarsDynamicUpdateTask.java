/*
 * Runnable that adds fragment.dataList to the adapter, clearing the adapter first on page 1, then
 * sets the list view state from the page length.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;

class MarsDynamicUpdateTask implements Runnable {
    MarsDynamicUpdateTask(MarsDynamicFragment marsDynamicFragment) {
        fragment = marsDynamicFragment;
    }

    final MarsDynamicFragment fragment;

    @Override
    public void run() {
        if (fragment.pageIndex == 1) {
            fragment.listView.n();
            fragment.adapter.clear();
        } else {
            fragment.listView.k();
        }
        fragment.adapter.addItems(fragment.dataList);
        // A page with at least PAGE_SIZE items calls j(). A shorter page calls l() and sets
        // endReached.
        if (fragment.dataList.size() >= PageConfig.PAGE_SIZE) {
            fragment.listView.j();
        } else {
            fragment.listView.l();
            fragment.endReached = true;
        }
    }
}
