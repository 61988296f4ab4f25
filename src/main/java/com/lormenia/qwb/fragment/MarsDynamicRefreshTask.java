/*
 * Runnable that calls listView.m() on MarsDynamicFragment when run, reading the list view at that
 * moment.
 */
package com.lormenia.qwb.fragment;

class MarsDynamicRefreshTask implements Runnable{
    MarsDynamicRefreshTask(MarsDynamicFragment marsDynamicFragment) {
        fragment = marsDynamicFragment;
    }

    final MarsDynamicFragment fragment;

    @Override
    public void run() {
        fragment.listView.m();
    }

}
