/*
 * Runnable that, when run, sets the search fragment's listView to VISIBLE or GONE, using the flag
 * fixed at construction; GONE also frees the list's layout space.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;

/**
 * Shows or hides the venue list.
 */
class LoadingVisibleTask implements Runnable {

    private final TaskSearchNetBatFragment fragment;
    private final boolean isVisible;

    LoadingVisibleTask(TaskSearchNetBatFragment fragment, boolean isVisible) {
        this.fragment = fragment;
        this.isVisible = isVisible;
    }

    @Override
    public void run() {
        fragment.listView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
