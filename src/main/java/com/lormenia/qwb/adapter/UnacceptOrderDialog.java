/*
 * Confirmation dialog for not accepting an order: on confirm it dismisses the adapter's unaccept
 * dialog, then reports result code 2 with the position and row view to resultListener; cancel only
 * dismisses.
 */
package com.lormenia.qwb.adapter;

import com.lormenia.qwb.fragment.OrderDialogFragment;

public class UnacceptOrderDialog extends OrderDialogFragment {
	final BattleGodOrderAdapter owner;

	UnacceptOrderDialog(BattleGodOrderAdapter battlegodorderadapter) {
		super();
		owner = battlegodorderadapter;
	}

	@Override
	public void onConfirm(Object... args) {
		owner.unacceptDialog.dismiss();
		owner.resultListener.onResult(2, args);
	}

	@Override
	public void onCancelClick(Object... args) {
		owner.unacceptDialog.dismiss();
	}
}
