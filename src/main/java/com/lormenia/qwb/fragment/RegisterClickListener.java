/*
 * Handles the register page's taps and doubles as the validator's login listener. Submit stores
 * the trimmed phone and password, sets this object as the listener and registers through the
 * validator; a result of 100 then logs in with those stored values.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.constant.LoginState;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.utils.AccountManager;

/**
 * The taps of the register page: the agreement, the SMS code and the registration, after which the
 * new user is logged in with the phone and password just registered.
 */
class RegisterClickListener extends ClickHandler implements AccountManager.LoginListener {

	final RegisterFragment fragment;

	/**
	 * Kept from the last submit so that onLoginResult can log in once the registration replies.
	 */
	private String phone;
	private String password;

	RegisterClickListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.tv_agreement:
			fragment.openAgreement();
			break;
		case R.id.btn_get_register_code:
			fragment.validator.requestPhoneVerify(fragment.telEdit);
			break;
		case R.id.btn_submit:
			phone = fragment.telEdit.getText().toString().trim();
			password = fragment.pwdEdit.getText().toString().trim();
			fragment.validator.setLoginListener(this);
			// A third-party login registers with tokens; otherwise the plain register call is
			// used. Both pass the same fields and arguments.
			if (fragment.loginState == LoginState.THIRDPARTYLOGIN) {
				fragment.validator.registerWithTokens(fragment.telEdit, fragment.pwdEdit, fragment.codeEdit,
						fragment.inviteEdit, null, null, 3, null);
			} else {
				fragment.validator.register(fragment.telEdit, fragment.pwdEdit, fragment.codeEdit,
						fragment.inviteEdit, null, null, 3, null);
			}
			break;
		}
	}

	@Override
	public void onLoginResult(int resultCode) {
		if (resultCode == 100) {
			// The listener is cleared before login, so a result reported by the login call is not
			// routed back into this method.
			fragment.validator.setLoginListener(null);
			fragment.validator.login(phone, password);
		}
	}
}
