/*
 * Wraps one AccountManager request whose reply is read as ChangePassWordInfo. onStart shows the
 * owner's progress dialog and locks its submit button. onSuccess stores the parsed resultCode in
 * owner.verifyResultCode. onFinish undoes the lock and reports that code through
 * notifyLoginResult. The owner's context, progressDialog and submitButton must be set before the
 * request is sent.
 */
package com.lormenia.qwb.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.ActivityStack;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ContainerActivity;
import com.lormenia.qwb.model.ChangePassWordInfo;
import com.google.gson.Gson;

import org.apache.http.Header;

class FindPasswordHandler extends AsyncHttpResponseHandler {

	final AccountManager	owner;

	FindPasswordHandler(AccountManager accountManager)
	{
		owner = accountManager;
	}

	@Override
	public void onFinish()
	{
		super.onFinish();

		// onFinish follows both success and failure, so the dialog and button are restored either
		// way. After a failure, verifyResultCode still holds whatever value it had before this
		// request.
		owner.progressDialog.dismiss();
		owner.submitButton.setEnabled(true);
		owner.submitButton.setClickable(true);
		KeyboardUtils.hideKeyboard(owner.submitButton, owner.context);
		owner.notifyLoginResult(owner.verifyResultCode);
		Logger.logError("-------------findPasswordResultCode---------------" + owner.verifyResultCode);
	}



	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		try {
			Logger.logError(responseBody.toString());
			ChangePassWordInfo info = new Gson().fromJson(new String(responseBody), ChangePassWordInfo.class);
			owner.verifyResultCode = info.resultCode;
			// Code 100 shows a short toast and closes ContainerActivity. Any other code shows the
			// server message in a toast built from the dailog_findpwd layout instead.
			if (owner.verifyResultCode == 100) {
				Toast.makeText(owner.context, info.msg, Toast.LENGTH_SHORT).show();
				ActivityStack.getInstance().finishActivity(ContainerActivity.class);
			}
			else {
				View view = LayoutInflater.from(owner.context).inflate(R.layout.dailog_findpwd, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_findpwdinfo);
				tv.setText(info.msg);
				Toast toast = new Toast(owner.context);
				toast.setView(view);
				toast.show();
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
		owner.progressDialog.setMessage("正在提交，请稍后。。。");
		owner.progressDialog.show();
		owner.submitButton.setEnabled(false);
		owner.submitButton.setClickable(false);
	}
}
