package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.KeyboardUtils;

/**
 * A Runnable, so the keyboard can be shown later on phoneEdit.
 */
class ChangeCellphoneKeyboardTask implements Runnable {

	final ChangeCellphoneFragment fragment;

	ChangeCellphoneKeyboardTask(ChangeCellphoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		KeyboardUtils.showKeyboard(fragment.phoneEdit, fragment.context);
	}
}
