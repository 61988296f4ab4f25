/*
 * Handles the login reply. The body is parsed into UserInfo, its resultCode is stored in
 * owner.findResultCode, and onFinish hides the keyboard and passes that code to notifyLoginResult.
 * Code 100 stores the user app-wide, turns on push, closes LoginAndRegisterActivity and opens any
 * follow-up screens. Code 200 either downloads an avatar for source or opens
 * ThirdRegisterActivity.
 */
package com.lormenia.qwb.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.ActivityStack;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.BindingPhoneActivity;
import com.lormenia.qwb.activity.GenderActivity;
import com.lormenia.qwb.activity.LoginAndRegisterActivity;
import com.lormenia.qwb.activity.ThirdRegisterActivity;
import com.lormenia.qwb.model.UserInfo;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import org.apache.http.Header;

class LoginHandler extends AsyncHttpResponseHandler {

	final AccountManager	owner;

	/**
	 * When null or empty, code 200 opens ThirdRegisterActivity instead of calling downloadAvatar.
	 */
	final String			source;

	LoginHandler(AccountManager owner, String source)
	{
		this.owner = owner;
		this.source = source;
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		KeyboardUtils.hideKeyboard(owner.submitButton, owner.context);
		owner.notifyLoginResult(owner.findResultCode);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		try {
			String json = new String(responseBody);
			Logger.logDebug(json);
			UserInfo info = new Gson().fromJson(json, UserInfo.class);
			owner.findResultCode = info.resultCode;
			if (owner.findResultCode == 100) {
				QwbApp.getInstance().setUserInfo(info);

				PushManager.getInstance().turnOnPush(owner.context);

				// Reads the info back from the app, so the sex check sees what setUserInfo kept
				// rather than the raw reply.
				UserInfo newInfo = QwbApp.getInstance().getUserInfo();

				ActivityStack.getInstance().finishActivity(LoginAndRegisterActivity.class);

				// A sex value of 3, after NumberUtils.toInt converts the string, opens
				// GenderActivity.
				if (NumberUtils.toInt(newInfo.sex) == 3) {
					Intent intent = new Intent(owner.context, GenderActivity.class);
					owner.context.startActivity(intent);
				}

				// The gender, phone-binding and guide checks are independent, so one login can
				// start more than one screen.
				if (TextUtils.isEmpty(info.username)) {
					Intent intent = new Intent(owner.context, BindingPhoneActivity.class);
					owner.context.startActivity(intent);
				}

				// isNewUser equal to 1 shows the guide and skips afterLogin; any other value runs
				// afterLogin.
				if (info.isNewUser == 1) {
					NewUserGuide.show();
				} else {
					AccountManager.afterLogin(owner.context);
				}

				if (!TextUtils.isEmpty(info.username)) {
					ChatHelper.login2(QwbApp.getInstance(), null);
				}
			}
			if (owner.findResultCode == 200) {
				if (!TextUtils.isEmpty(source)) {
					owner.downloadAvatar(source);
				}
				else {
					Intent intent = new Intent(owner.context, ThirdRegisterActivity.class);
					owner.context.startActivity(intent);
				}
			}
			// The server message is toasted for every parsed result code, not only 100 and 200.
			Toast.makeText(owner.context, info.msg, Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		Toast.makeText(owner.context, R.string.net_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart()
	{

	}

}
