/*
 * Forwards the list's load callback straight to the fragment's loadNextPage, with no checks of its
 * own.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class SeatPayLoadListener implements ab {

    final SeatPayFragment fragment;

    SeatPayLoadListener(SeatPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadNextPage();
    }
}
