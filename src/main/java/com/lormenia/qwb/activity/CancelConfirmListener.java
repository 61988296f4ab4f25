/*
 * Dialog click listener that does not dismiss the warning itself. It hands the warning to
 * cancelOrder; CancelOrderHandler, which takes the same kind of dialog, dismisses it on a good
 * reply.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.fragment.BaseMyDialog;

/**
 * Confirm of the "cancel payment?" warning: cancels the pending hot-sale order.
 */
class CancelConfirmListener implements BaseMyDialog.DialogClickListener {

	final HotSaleDetailActivity activity;
	final BaseMyDialog cancelWarning;

	CancelConfirmListener(HotSaleDetailActivity activity, BaseMyDialog cancelWarning) {
		this.activity = activity;
		this.cancelWarning = cancelWarning;
	}

	@Override
	public void onConfirm() {
		activity.cancelOrder(cancelWarning);
	}
}
