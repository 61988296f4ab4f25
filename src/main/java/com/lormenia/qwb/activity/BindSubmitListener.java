/*
 * An AccountManager listener that finishes BindingPhoneActivity on result 100. Any other code
 * keeps the screen open for another try.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.utils.AccountManager;

/**
 * Result of the binding: once the phone is bound, the screen closes.
 */
class BindSubmitListener implements AccountManager.LoginListener {

	final BindingPhoneActivity activity;

	BindSubmitListener(BindingPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginResult(int resultCode) {
		if (resultCode == 100) {
			activity.finish();
		}
	}
}
