/*
 * Opens the soft keyboard for the fragment's nickNameEdit, using the fragment's context.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.KeyboardUtils;

class RoleNameInitTask implements Runnable {

	final RoleNameFragment fragment;

	RoleNameInitTask(RoleNameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		KeyboardUtils.showKeyboard(fragment.nickNameEdit, fragment.context);
	}

}
