package com.lormenia.qwb.activity;

import com.lormenia.qwb.fragment.BaseMyDialog;

/**
 * Shows the WeChat Pay result over the order page; confirm closes the activity.
 */
public class PayResultDialog extends BaseMyDialog {

	final ReusingFragmentActivity activity;

	PayResultDialog(ReusingFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}
}
