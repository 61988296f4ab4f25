/*
 * Runnable that updates listView without touching any data. When timeView is 1 it calls n() on
 * refresh and o() otherwise. In every other case it calls k(), and for a load-more it also calls
 * l() and sets noMoreData.
 */
package com.lormenia.qwb.fragment;

class BalanceListUpdateTask implements Runnable {

    private final BalanceListFragment fragment;

    private final boolean refresh;

    private final boolean isloadMore;

    BalanceListUpdateTask(
            BalanceListFragment fragment,
            final boolean refresh, final boolean isloadMore) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.isloadMore = isloadMore;
    }

    @Override
    public void run() {
        if (fragment.timeView == 1) {
            if (refresh) {
                fragment.listView.n();
            } else {
                fragment.listView.o();
            }
        } else {
            fragment.listView.k();
            if (isloadMore) {
                fragment.listView.l();
                fragment.noMoreData = true;
            }
        }
    }
}
