/*
 * Pushes the fragment's dataList into its adapter. On page 1 it calls n() or o(), chosen by
 * refresh, and clears the adapter first so the data replaces it. Later pages call k() and append.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;

class BattleGodsListUpdater implements Runnable {

    private final MyAttentionBattleGodsFragment fragment;
    private final boolean refresh;

    BattleGodsListUpdater(MyAttentionBattleGodsFragment fragment, boolean refresh) {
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
        fragment.adapter.addItems(fragment.dataList);
        // Fewer items than PageConfig.pageSize, including none, call l() instead of j().
        if (fragment.dataList.size() >= PageConfig.pageSize) {
            fragment.listView.j();
        } else {
            fragment.listView.l();
        }
    }
}
