/*
 * List-view listener whose a() callback only forwards to the fragment's refresh().
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class AttentionNetbarRefreshListener implements ab {

    private final MyAttentionNetbarFragment fragment;

    AttentionNetbarRefreshListener(MyAttentionNetbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.refresh();
    }
}
