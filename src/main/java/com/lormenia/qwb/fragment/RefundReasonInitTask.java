package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.KeyboardUtils;

class RefundReasonInitTask implements Runnable {

	final RefundReasonFragment fragment;

	RefundReasonInitTask(RefundReasonFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Needs reasonInput and fragment.context to be set before this task runs.
	 */
	@Override
	public void run() {
		// 弹出键盘
		KeyboardUtils.showKeyboard(fragment.reasonInput, fragment.context);
	}

}
