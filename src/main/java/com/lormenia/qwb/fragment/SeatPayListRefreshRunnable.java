/*
 * Ends a load on the fragment's recharge list without adding data. The list-view call is chosen
 * from the fragment's current page and from whether the load came from pull-down. For later pages
 * a further call runs only when showFooter is true.
 */
package com.lormenia.qwb.fragment;

class SeatPayListRefreshRunnable implements Runnable {

    final boolean fromPullDown;
    final boolean showFooter;
    final SeatPayFragment fragment;

    SeatPayListRefreshRunnable(SeatPayFragment fragment, boolean fromPullDown, boolean showFooter) {
        this.fragment = fragment;
        this.fromPullDown = fromPullDown;
        this.showFooter = showFooter;
    }

    @Override
    public void run() {
        if (fragment.page == 1) {
            if (fromPullDown) {
                fragment.rechargeList.n();
            } else {
                fragment.rechargeList.o();
            }
        } else {
            fragment.rechargeList.k();
            if (showFooter) {
                fragment.rechargeList.l();
            }
        }
    }
}
