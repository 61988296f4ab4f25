/*
 * List-view listener whose a() callback calls the fragment's resetToFirstPage().
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class SeatRefreshListener implements ab {

    private final MySeatFragment fragment;

    SeatRefreshListener(MySeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.resetToFirstPage();
    }
}
