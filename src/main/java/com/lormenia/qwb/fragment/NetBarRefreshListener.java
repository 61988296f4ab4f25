/*
 * List-view listener whose a() callback only forwards to the fragment's onRefresh().
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class NetBarRefreshListener implements ab {

    private final NetBarFragment fragment;

    NetBarRefreshListener(NetBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.onRefresh();
    }
}
