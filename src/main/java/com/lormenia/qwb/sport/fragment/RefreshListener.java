/*
 * Connects the ZrcListView pull-to-refresh start to the venue search fragment's refresh method.
 */
package com.lormenia.qwb.sport.fragment;

import zrc.widget.ZrcListView;

/** Pull-down on the venue list: reloads its first page. */
class RefreshListener implements ZrcListView.OnStartListener {

    private final TaskSearchNetBatFragment fragment;

    RefreshListener(TaskSearchNetBatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.refresh();
    }
}
