/*
 * On confirm, the dialog dismisses itself first and then calls acceptOrCancelBattle on the
 * BattleDetailActivity it was built with.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.fragment.BaseMyDialog;

/**
 * Confirms taking back my acceptance of the battle.
 */
public class CancelAcceptDialog extends BaseMyDialog {

	final BattleDetailActivity activity;

	CancelAcceptDialog(BattleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		dismiss();
		activity.acceptOrCancelBattle();
	}
}
