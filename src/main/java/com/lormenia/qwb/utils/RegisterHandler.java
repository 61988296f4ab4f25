/*
 * Handles the registration reply. onStart shows the owner's progress dialog and locks the submit
 * button. onSuccess parses the body as a Bean, toasts its message and stores resultCode in
 * owner.registerResultCode. onFinish unlocks the button and reports that code through
 * notifyLoginResult.
 */
package com.lormenia.qwb.utils;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.ActivityStack;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.RegisterActivity;
import com.lormenia.qwb.model.Bean;
import com.google.gson.Gson;

import org.apache.http.Header;

class RegisterHandler extends AsyncHttpResponseHandler {

	final AccountManager	owner;

	RegisterHandler(AccountManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		// onFinish follows both success and failure, so the dialog and button are restored either
		// way. After a network failure, the previously stored registerResultCode is what gets
		// reported.
		owner.progressDialog.dismiss();
		owner.submitButton.setEnabled(true);
		owner.submitButton.setClickable(true);
		KeyboardUtils.hideKeyboard(owner.submitButton, owner.context);
		owner.notifyLoginResult(owner.registerResultCode);
		Logger.logError("-------------register---------------" + owner.registerResultCode);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		try {
			Bean info = new Gson().fromJson(new String(responseBody), Bean.class);
			Toast.makeText(owner.context, info.msg, Toast.LENGTH_SHORT).show();
			owner.registerResultCode = info.resultCode;
			// Only code 100 closes RegisterActivity; other codes leave the form open with the
			// message shown.
			if (owner.registerResultCode == 100) {
				ActivityStack.getInstance().finishActivity(RegisterActivity.class);

			}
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
		super.onStart();
		owner.progressDialog.setMessage("正在注册，请稍候！");
		owner.progressDialog.show();
		owner.submitButton.setEnabled(false);
		owner.submitButton.setClickable(false);
	}

}
