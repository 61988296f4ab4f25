/*
 * Updates listView after a page request on the netbar list. On page 1 it calls n() when refresh is
 * set and o() otherwise. On later pages it calls k(), and when finished is set it also calls l()
 * and sets loadFinished.
 */
package com.lormenia.qwb.fragment;

/**
 * Updates the list state after a page request.
 */
class ListRefreshRunnable implements Runnable {

    final NetBarFragment fragment;

    final boolean refresh, finished;

    ListRefreshRunnable(NetBarFragment fragment, boolean refresh, boolean finished) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.finished = finished;
    }

    @Override
    public void run() {
        if (fragment.page == 1) {
            if (refresh) {
                fragment.listView.n();
            } else {
                fragment.listView.o();
            }
        } else {
            fragment.listView.k();
            if (finished) {
                fragment.listView.l();
                fragment.loadFinished = true;
            }
        }
    }

}
