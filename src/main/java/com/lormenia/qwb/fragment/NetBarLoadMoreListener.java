/*
 * List-view listener whose a() callback only forwards to the fragment's loadMore().
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class NetBarLoadMoreListener implements ab {

    private final NetBarFragment fragment;

    NetBarLoadMoreListener(NetBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadMore();
    }
}
