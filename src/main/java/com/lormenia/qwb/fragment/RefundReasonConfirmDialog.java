/*
 * Confirm submits the refund and then closes confirmDialog; cancel only closes it, so nothing is
 * sent.
 */
package com.lormenia.qwb.fragment;

public class RefundReasonConfirmDialog extends BaseMyDialog {

	final RefundReasonFragment fragment;

	RefundReasonConfirmDialog(RefundReasonFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		fragment.submitRefund();
		fragment.confirmDialog.dismiss();
	}

	@Override
	public void onCancelClick() {
		fragment.confirmDialog.dismiss();
	}

}
