package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/**
 * 刷新
 */
class BalanceListRefreshListener implements ab {

    private final BalanceListFragment fragment;

    BalanceListRefreshListener(final BalanceListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * a() does nothing but delegate to the fragment's refresh().
     */
    @Override
    public void a() {
        fragment.refresh();
    }
}
