package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/**
 * Forwards a() to MyFavFragment.loadMore(), not to refresh().
 */
class FavRefreshListener implements ab {

    private final MyFavFragment fragment;

    FavRefreshListener(MyFavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadMore();
    }
}
