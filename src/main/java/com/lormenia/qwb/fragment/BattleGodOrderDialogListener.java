/*
 * Dialog callbacks for the battle-god order list: confirm dismisses the fragment's confirm dialog,
 * and cancel does nothing.
 */
package com.lormenia.qwb.fragment;

public class BattleGodOrderDialogListener extends BaseMyDialog {

	final BattleGodOrderListFragment fragment;

	BattleGodOrderDialogListener(BattleGodOrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		fragment.confirmDialog.dismiss();
	}

	@Override
	public void onCancelClick() {
	}
}
