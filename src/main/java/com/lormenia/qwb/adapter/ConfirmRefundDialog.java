/*
 * Refund confirmation dialog for the adapter; both its confirm and cancel handlers only dismiss
 * the adapter's refundDialog.
 */
package com.lormenia.qwb.adapter;

import com.lormenia.qwb.fragment.OrderDialogFragment;

public class ConfirmRefundDialog extends OrderDialogFragment {
	final BattleGodOrderAdapter owner;

	ConfirmRefundDialog(BattleGodOrderAdapter battlegodorderadapter) {
		super();
		owner = battlegodorderadapter;
	}

	@Override
	public void onConfirm(Object... args) {
		owner.refundDialog.dismiss();
	}
	
	@Override
	public void onCancelClick(Object... args) {
		owner.refundDialog.dismiss();
	}
}
