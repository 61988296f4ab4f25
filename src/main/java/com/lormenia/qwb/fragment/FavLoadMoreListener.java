/*
 * Holds the MyFavFragment it serves and runs its loadMore on each a() call, with no checks or
 * state of its own.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/**
 * Forwards a() to MyFavFragment.loadMore(), not to refresh().
 */
class FavLoadMoreListener implements ab {

    private final MyFavFragment fragment;

    FavLoadMoreListener(MyFavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadMore();
    }
}
