/*
 * Keeps the new password from the form so that autoLogin can sign in with it once the server
 * accepts the change. The submit button stays disabled for the whole request.
 */
package com.lormenia.qwb.activity;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.ChangePassWordInfo;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;

/**
 * Reply of the password change: the server's message is shown; once changed, the user is logged
 * in again with the new password and the screen closes.
 */
class ChangePasswordCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

	final ChangePasswordActivity activity;
	final String password;

	ChangePasswordCallback(ChangePasswordActivity activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void onStart() {
		activity.submitButton.setEnabled(false);
	}

	@Override
	public void onFinish() {
		activity.submitButton.setEnabled(true);
		// onFinish runs after both success and failure, so the button is re-enabled and the
		// keyboard is hidden either way.
		KeyboardUtils.hideKeyboard(activity.submitButton, activity);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		// The body is decoded with the platform default charset and logged in full at debug level.
		String resp = new String(response);
		Logger.logDebug(resp);
		ChangePassWordInfo info = new Gson().fromJson(resp, ChangePassWordInfo.class);
		Toast.makeText(activity, info.msg, Toast.LENGTH_SHORT).show();
		// Only resultCode 100 triggers the re-login and closes the screen. Any other code leaves
		// the form open, with only the server's message shown.
		if (info.resultCode == 100) {
			AccountManager.autoLogin(activity, password);
			activity.finish();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
		Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
	}
}
