/*
 * A listener passed to an AccountManager request. A result of 100 starts the activity's codeTimer,
 * and any other code leaves the button as it is.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.utils.AccountManager;

/**
 * Result of the bind-code request: once the code is sent, the get-code button counts down.
 */
class BindGetCodeListener implements AccountManager.LoginListener {

	final BindingPhoneActivity activity;

	BindGetCodeListener(BindingPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginResult(int resultCode) {
		if (resultCode == 100) {
			activity.codeTimer.start();
		}
	}
}
