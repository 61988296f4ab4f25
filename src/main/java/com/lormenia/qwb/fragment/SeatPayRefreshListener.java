/*
 * Forwards the list's refresh callback to the fragment's refreshList, skipping it whenever
 * ClickUtils reports a repeated refresh.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.ClickUtils;

import zrc.widget.ab;

class SeatPayRefreshListener implements ab {

    final SeatPayFragment fragment;

    SeatPayRefreshListener(SeatPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        if (!ClickUtils.isRepeatedRefresh()) {
            fragment.refreshList();
        }
    }
}
