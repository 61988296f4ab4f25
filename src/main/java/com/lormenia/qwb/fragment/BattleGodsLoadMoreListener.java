/*
 * List-view listener whose a() callback only forwards to the fragment's loadMore().
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class BattleGodsLoadMoreListener implements ab {

    private final MyAttentionBattleGodsFragment fragment;

    BattleGodsLoadMoreListener(MyAttentionBattleGodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadMore();
    }
}
