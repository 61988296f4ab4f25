/*
 * On confirm, the dialog closes itself and then asks the BattleDetailActivity it holds to run
 * cancelMatch.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.fragment.BaseMyDialog;

/**
 * Confirms cancelling the battle I published.
 */
public class CancelBattleDialog extends BaseMyDialog {

	final BattleDetailActivity activity;

	CancelBattleDialog(BattleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		dismiss();
		activity.cancelMatch();
	}
}
