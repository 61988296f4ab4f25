/*
 * LoginListener for RegisterFinishActivity; only the result code is used.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.utils.AccountManager;

/**
 * Result of the login after the registration: once logged in, the last registration step closes.
 */
class RegisterResultListener implements AccountManager.LoginListener {

	final RegisterFinishActivity activity;

	RegisterResultListener(RegisterFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginResult(int resultCode) {
		// Any code other than 100 leaves the screen open, with no message shown from here.
		if (resultCode == 100) {
			activity.finish();
		}
	}
}
