/*
 * Lists the pay choices from R.array.pay_array. A pick closes the dialog and starts the matching
 * payment on MarsHomePageActivity.
 */
package com.lormenia.qwb.activity;

import android.widget.RadioGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.MyRadioGroupDialog;

/**
 * The pay choices of the companion page: item 0 WeChat, item 1 Alipay.
 */
public class MessageBoardCallback extends MyRadioGroupDialog {

	final MarsHomePageActivity activity;

	MessageBoardCallback(MarsHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onDialogReady() {
		addItemsFromArray(getResources().getStringArray(R.array.pay_array));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The dialog is dismissed before the payment request starts.
		dismiss();
		// Only id 1 starts Alipay; every other id, including 0, starts WeChat pay, so pay_array
		// must keep that order.
		if (checkedId == 1) {
			activity.requestAlipay();
		} else {
			activity.requestWxPay();
		}
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onCancel() {
		dismiss();
	}
}
