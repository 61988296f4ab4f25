/*
 * Runnable whose run() makes one call to o() on the netbar detail fragment's listView.
 */
package com.lormenia.qwb.fragment;

/**
 * Updates the list's refresh state.
 */
class DetailStopRunnable implements Runnable {

    final NetbarUnknownDetailFragment fragment;

    DetailStopRunnable(NetbarUnknownDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.o();
    }

}
