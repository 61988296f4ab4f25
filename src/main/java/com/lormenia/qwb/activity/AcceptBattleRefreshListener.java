/*
 * Implements the zrc.widget ab callback so that each call to a() makes the owning
 * AcceptBattleListActivity refresh its list.
 */
package com.lormenia.qwb.activity;

import zrc.widget.ab;

class AcceptBattleRefreshListener implements ab {

    final AcceptBattleListActivity activity;

    AcceptBattleRefreshListener(AcceptBattleListActivity acceptBattleListActivity) {
        this.activity = acceptBattleListActivity;
    }

    @Override
    public void a() {
        activity.refreshList();
    }
}
