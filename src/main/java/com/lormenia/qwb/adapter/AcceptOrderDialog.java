/*
 * Confirmation dialog for accepting an order: on confirm it closes the adapter's accept dialog,
 * then reports result code 1 with the position and row view args to the adapter's resultListener.
 */
package com.lormenia.qwb.adapter;

import com.lormenia.qwb.fragment.OrderDialogFragment;

public class AcceptOrderDialog extends OrderDialogFragment {
	final BattleGodOrderAdapter owner;

	public AcceptOrderDialog() {
		this(null);
	}

	AcceptOrderDialog(BattleGodOrderAdapter battlegodorderadapter) {
		super();
		owner = battlegodorderadapter;
	}

	@Override
	public void onConfirm(Object... args) {
		// With the no-argument constructor owner is null, so both handlers only dismiss this
		// fragment.
		if (owner == null) {
			dismiss();
			return;
		}
		owner.acceptDialog.dismiss();
		owner.resultListener.onResult(1, args);
	}

	@Override
	public void onCancelClick(Object... args) {
		if (owner == null) {
			dismiss();
			return;
		}
		owner.acceptDialog.dismiss();
	}
}
