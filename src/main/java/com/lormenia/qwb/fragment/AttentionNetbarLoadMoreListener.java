/*
 * List-view listener whose a() callback only forwards to the fragment's loadMore().
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class AttentionNetbarLoadMoreListener implements ab {

    private final MyAttentionNetbarFragment fragment;

    AttentionNetbarLoadMoreListener(MyAttentionNetbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadMore();
    }
}
