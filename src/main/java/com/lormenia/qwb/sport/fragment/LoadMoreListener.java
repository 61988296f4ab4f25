/*
 * Passes the list widget's load-more start event straight to the search fragment's loadMore; the
 * only thing it holds is that fragment.
 */
package com.lormenia.qwb.sport.fragment;

import zrc.widget.ZrcListView;

/** Reaching the end of the venue list: loads its next page. */
class LoadMoreListener implements ZrcListView.OnStartListener {

    private final TaskSearchNetBatFragment fragment;

    LoadMoreListener(TaskSearchNetBatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.loadMore();
    }
}
