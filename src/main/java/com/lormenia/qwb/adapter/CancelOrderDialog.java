/*
 * Confirmation dialog for cancelling an order: on confirm it passes the position and row view to
 * the adapter's confirmListener, then dismisses the shared cancel dialog; cancel only dismisses.
 */
package com.lormenia.qwb.adapter;

import com.lormenia.qwb.fragment.OrderDialogFragment;

public class CancelOrderDialog extends OrderDialogFragment {
	final BattleGodOrderAdapter owner;

	CancelOrderDialog(BattleGodOrderAdapter battlegodorderadapter) {
		super();
		owner = battlegodorderadapter;
	}

	@Override
	public void onConfirm(Object... args) {
		owner.confirmListener.onConfirm(args);
		owner.cancelDialog.dismiss();
	}
	
	@Override
	public void onCancelClick(Object... args) {
		owner.cancelDialog.dismiss();
	}

}
