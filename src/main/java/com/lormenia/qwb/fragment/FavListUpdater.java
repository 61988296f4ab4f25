/*
 * Pushes the fragment's netBars into its adapter. On page 1 it calls n() or o(), chosen by
 * refresh, and clears the adapter first. Later pages call k() and append.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;

class FavListUpdater implements Runnable {

    private final MyFavFragment fragment;
    private final boolean refresh;

    FavListUpdater(MyFavFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (fragment.page == 1) {
            if (refresh) {
                fragment.listView.n();
            } else {
                fragment.listView.o();
            }
            fragment.adapter.clear();
        } else {
            fragment.listView.k();
        }
        fragment.adapter.addItems(fragment.netBars);
        // Fewer items than PageConfig.pageSize, including none, call l() instead of j().
        if (fragment.netBars.size() >= PageConfig.pageSize) {
            fragment.listView.j();
        } else {
            fragment.listView.l();
        }
    }
}
