/*
 * Handles the result of a login started from LoginFragment by closing the hosting activity, and
 * only on code 100.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.AccountManager;

/**
 * Result of the phone login: a successful login closes the login screen.
 */
class LoginCallback implements AccountManager.LoginListener {

	final LoginFragment fragment;

	LoginCallback(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoginResult(int resultCode) {
		// getActivity() is null once the fragment is detached, so a result that comes in late is
		// dropped instead of throwing. Codes other than 100 do nothing here.
		if (resultCode == 100 && fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
	}
}
