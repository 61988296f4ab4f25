/*
 * Handles the result of a QQ or WeChat login. It always dismisses the loading dialog that
 * LoginClickHandler opened, then closes the activity on code 100.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.AccountManager;

/**
 * Result of the QQ/WeChat login: the wait ends, and a known account closes the login screen. A new
 * account (200) keeps it open behind the profile page.
 */
class LoginResultCallback implements AccountManager.LoginListener {

	final LoginFragment fragment;

	LoginResultCallback(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoginResult(int resultCode) {
		// The dialog is dismissed before the code is checked, so it goes away for every result,
		// failures included.
		fragment.loadingDialog.dismiss();
		// The null check drops a result that arrives after the fragment is detached.
		if (resultCode == 100 && fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
	}
}
