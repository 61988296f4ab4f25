/*
 * Refreshes UserInfoActivity after the user_info request. The body is logged and parsed by
 * QwbApp.parseUserInfo, and a non-null result while the screen is still open replaces the app-wide
 * user and redraws the profile through loadUserInfo. Failures are only logged.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to user_info: a successful reply replaces the shared user (keeping the token) and the
 * profile is shown again from it.
 */
class UserInfoLoadCallback extends AsyncHttpResponseHandler {

	final UserInfoActivity activity;

	UserInfoLoadCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String reply = new String(responseBody);
		Logger.logDebug(reply);
		UserInfo info = QwbApp.getInstance().parseUserInfo(reply);
		// A null parse result leaves both the stored user and the screen untouched.
		if (info != null && !activity.isFinishing()) {
			QwbApp.getInstance().setUserInfo(info);
			activity.loadUserInfo();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Logger.logError("user_info failed: " + error);
	}
}
