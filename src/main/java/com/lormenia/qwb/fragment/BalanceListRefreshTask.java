/*
 * Runnable that copies the parsed page in ageView.data into both headPhoto and serverView and
 * drives listView by the page size. When timeView is 1, both lists are cleared and imageGrid is
 * dismissed before the copy. A short page also sets noMoreData.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;

class BalanceListRefreshTask implements Runnable {

    private final BalanceListFragment fragment;

    private final boolean refresh;

    BalanceListRefreshTask(
            BalanceListFragment fragment,
            final boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (fragment.timeView == 1) {
            if (refresh) {
                fragment.listView.n();
            } else {
                fragment.listView.o();
            }
            fragment.headPhoto.clear();
            fragment.serverView.clear();
            fragment.imageGrid.dismiss();
        } else {
            fragment.listView.k();
        }

        // ageView.data must not be null here, because there is no null check before addAll and
        // size.
        fragment.headPhoto.addAll(
                fragment.ageView.data);
        fragment.serverView.addAll(fragment.ageView.data);
        // If pageSize were 20, 20 rows would call j(), while 15 rows would call l() and set
        // noMoreData.
        if (fragment.ageView.data.size() >= PageConfig.pageSize) {
            fragment.listView.j();
        } else {
            fragment.listView.l();
            fragment.noMoreData = true;
        }
        // Emptying the source after the copy means a second run adds no duplicate rows; both lists
        // already hold their own references to the elements.
        fragment.ageView.data.clear();
    }
}
