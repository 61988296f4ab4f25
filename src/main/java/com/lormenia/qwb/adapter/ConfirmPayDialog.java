/*
 * Dialog behind the finish button: on confirm it dismisses the adapter's payDialog and passes the
 * position and row view to cancelListener.onCancel; cancel only dismisses.
 */
package com.lormenia.qwb.adapter;

import com.lormenia.qwb.fragment.OrderDialogFragment;

public class ConfirmPayDialog extends OrderDialogFragment {
	final BattleGodOrderAdapter owner;

	ConfirmPayDialog(BattleGodOrderAdapter battlegodorderadapter) {
		super();
		owner = battlegodorderadapter;
	}

	@Override
	public void onConfirm(Object... args) {
		owner.payDialog.dismiss();
		owner.cancelListener.onCancel(args);
	}
	
	@Override
	public void onCancelClick(Object... args) {
		owner.payDialog.dismiss();
	}
}
