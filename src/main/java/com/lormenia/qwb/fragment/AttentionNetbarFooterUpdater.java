/*
 * Settles the attention list view without touching its adapter. On page 1 it calls n() or o(),
 * chosen by the refresh flag. On later pages it calls k(), and also l() when hasMore is set.
 */
package com.lormenia.qwb.fragment;

class AttentionNetbarFooterUpdater implements Runnable {

    private final MyAttentionNetbarFragment fragment;
    private final boolean refresh;
    private final boolean hasMore;

    AttentionNetbarFooterUpdater(MyAttentionNetbarFragment fragment, boolean refresh, boolean hasMore) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.hasMore = hasMore;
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
            if (hasMore) {
                fragment.listView.l();
            }
        }
    }
}
