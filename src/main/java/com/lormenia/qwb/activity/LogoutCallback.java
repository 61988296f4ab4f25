/*
 * Handles the logout reply for UserInfoActivity: the result of parseUser on the reply chooses
 * between clearing the local session and showing an error toast. A failed request only shows
 * net_error.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.ChatHelper;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;

import org.apache.http.Header;

/**
 * Reply of the logout: once the server has ended the session, the user is forgotten on this
 * device, the chat session is closed, and the profile screen gives way to the login screen.
 */
class LogoutCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

	final UserInfoActivity activity;

	LogoutCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String resp = new String(response);
		Logger.logDebug(resp);
		// parseUser's result is the only success test here; false shows exit_login_error and keeps
		// the user signed in on the device.
		if (QwbApp.getInstance().parseUser(resp)) {
			QwbApp.getInstance().logout();
			ChatHelper.logoutHuanxin();
			ToastUtils.show(activity, activity.getString(R.string.login_out_success), 2000);
			// The login screen is started before finish, so the profile screen closes only after
			// the next screen has been requested.
			activity.startActivity(new Intent(activity, LoginAndRegisterActivity.class));
			activity.finish();
		} else {
			ToastUtils.show(activity, activity.getString(R.string.exit_login_error), 2000);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
		ToastUtils.show(activity, activity.getString(R.string.net_error), 2000);
	}
}
