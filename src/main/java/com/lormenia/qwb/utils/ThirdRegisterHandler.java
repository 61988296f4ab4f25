/*
 * Handles the reply to a third-party registration. onStart shows the owner's progress dialog and
 * locks the submit button. onSuccess parses a Bean and stores its resultCode in
 * owner.resetResultCode. onFinish unlocks the button and reports that code through
 * notifyLoginResult.
 */
package com.lormenia.qwb.utils;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.ActivityStack;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ThirdRegisterActivity;
import com.lormenia.qwb.model.Bean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.apache.http.Header;

class ThirdRegisterHandler extends AsyncHttpResponseHandler {

	final AccountManager	owner;

	ThirdRegisterHandler(AccountManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		// Runs after both the success and failure paths, so the dialog and button are always
		// restored.
		owner.progressDialog.dismiss();
		owner.submitButton.setEnabled(true);
		owner.submitButton.setClickable(true);
		KeyboardUtils.hideKeyboard(owner.submitButton, owner.context);
		owner.notifyLoginResult(owner.resetResultCode);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		Bean info = null;
		// A null body or JSON the parser rejects leaves info null. That case is toasted like a
		// network error and leaves the stored result code unchanged.
		try {
			if (responseBody != null) {
				info = new Gson().fromJson(new String(responseBody), Bean.class);
			}
		} catch (JsonParseException e) {
			info = null;
		}
		if (info == null) {
			Toast.makeText(owner.context, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(owner.context, info.msg, Toast.LENGTH_SHORT).show();
		Logger.logInfo("--===-----" + info.resultCode);
		owner.resetResultCode = info.resultCode;
		// Code 100 closes ThirdRegisterActivity; other codes leave it open with the message shown.
		if (info.resultCode == 100) {
			ActivityStack.getInstance().finishActivity(ThirdRegisterActivity.class);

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
