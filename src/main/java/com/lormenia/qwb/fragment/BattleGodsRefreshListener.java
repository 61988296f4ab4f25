/*
 * List-view listener whose a() callback only forwards to the fragment's refresh().
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class BattleGodsRefreshListener implements ab {

    private final MyAttentionBattleGodsFragment fragment;

    BattleGodsRefreshListener(MyAttentionBattleGodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.refresh();
    }
}
