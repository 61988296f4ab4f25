/*
 * List-view listener whose a() callback reloads MyFavFragment through refresh().
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class FavRetryListener implements ab {

    private final MyFavFragment fragment;

    FavRetryListener(MyFavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.refresh();
    }
}
