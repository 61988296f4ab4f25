/*
 * List-view listener whose a() callback only forwards to the fragment's loadNextPage().
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class SeatLoadMoreListener implements ab {

    private final MySeatFragment fragment;

    SeatLoadMoreListener(MySeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadNextPage();
    }
}
