/*
 * A one-button result dialog for WXPayMarsActivity: confirming finishes the activity, and
 * cancelling does nothing.
 */
package com.lormenia.qwb.wxapi;

import com.lormenia.qwb.fragment.BaseMyDialog;

public class PayMarsDialog extends BaseMyDialog {
	
	final WXPayMarsActivity activity;
	
	PayMarsDialog(WXPayMarsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
		activity.finish();
	}

	@Override
	public void onCancelClick() {
	}

}
