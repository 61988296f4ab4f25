/*
 * LoginListener that carries the phone and password from the form. Only result 100 goes on to
 * completeThirdRegister; any other code does nothing in this listener.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.utils.AccountManager;

/**
 * Result of the registration: once registered, the new user is logged in with the phone and
 * password of the form.
 */
class DoRegisterListener implements AccountManager.LoginListener {

	final RegisterFinishActivity activity;
	final String phone;
	final String password;

	DoRegisterListener(RegisterFinishActivity activity, String phone, String password) {
		this.activity = activity;
		this.phone = phone;
		this.password = password;
	}

	@Override
	public void onLoginResult(int resultCode) {
		if (resultCode == 100) {
			activity.completeThirdRegister(phone, password);
		}
	}
}
