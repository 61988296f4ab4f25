/*
 * Merges the latest netBarData page into the list. Page 1 first clears both the adapter and
 * netBars, while later pages append to them.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;

/**
 * Updates UI.
 */
class ListUpdateRunnable implements Runnable {

    final NetBarFragment fragment;

    final boolean reset;


    ListUpdateRunnable(NetBarFragment fragment, boolean reset) {
        this.fragment = fragment;
        this.reset = reset;
    }

    @Override
    public void run() {
        if (fragment.page == 1) {
            if (reset) {
                fragment.listView.n();
            } else {
                fragment.listView.o();
            }
            fragment.adapter.clear();
            fragment.netBars.clear();
        } else {
            fragment.listView.k();
        }
        fragment.setRefreshing(true);
        fragment.adapter.addItems(fragment.netBarData.data);
        fragment.netBars.addAll(fragment.netBarData.data);
        // A full page of at least PageConfig.pageSize items calls j(). A shorter page calls l()
        // and sets loadFinished; for example, 7 items with a pageSize of 10 ends loading.
        if (fragment.netBarData.data.size() >= PageConfig.pageSize) {
            fragment.listView.j();
        } else {
            fragment.listView.l();
            fragment.loadFinished = true;
        }
        // Clearing the list after copying keeps a later run from adding the same items twice.
        fragment.netBarData.data.clear();
    }

}
