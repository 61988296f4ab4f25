/*
 * Holds the fragment and two flags from construction. When run, it first ends the pull that was
 * active, then sets whether more pages can load.
 */
package com.lormenia.qwb.sport.fragment;

/**
 * Ends the venue list's pull indicator: the load-more one when isPullUp, else the refresh one.
 * isLoadingShown keeps the load-more footer for a further page; without it loading more stops.
 */
class LoadingStateTask implements Runnable {

    private final TaskSearchNetBatFragment fragment;
    private final boolean isLoadingShown;
    private final boolean isPullUp;

    LoadingStateTask(TaskSearchNetBatFragment fragment, boolean isLoadingShown, boolean isPullUp) {
        this.fragment = fragment;
        this.isLoadingShown = isLoadingShown;
        this.isPullUp = isPullUp;
    }

    @Override
    public void run() {
        // Only one of the two indicators is closed: the one matching the pull that started the
        // load.
        if (isPullUp) {
            fragment.listView.setLoadMoreSuccess();
        } else {
            fragment.listView.setRefreshSuccess();
        }
        // This runs after the success call, so the footer state is set last.
        if (isLoadingShown) {
            fragment.listView.startLoadMore();
        } else {
            fragment.listView.stopLoadMore();
        }
    }
}
