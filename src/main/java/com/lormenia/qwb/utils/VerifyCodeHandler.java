/*
 * Handles the reply to a code request. Code 100 starts owner.codeTimer, code 3 shows the login
 * prompt popup instead of a toast, and other codes toast the server message. onFinish is empty, so
 * nothing is reported to the owner.
 */
package com.lormenia.qwb.utils;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.google.gson.Gson;

import org.apache.http.Header;

class VerifyCodeHandler extends AsyncHttpResponseHandler {
	final AccountManager	owner;
	final LoginPromptPopup	popup;

	VerifyCodeHandler(AccountManager owner, LoginPromptPopup popup)
	{
		this.owner = owner;
		this.popup = popup;
	}

	@Override
	public void onFinish()
	{

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		Logger.logDebug(new String(responseBody));
		try {
			Bean bean = new Gson().fromJson(new String(responseBody), Bean.class);
			if (bean.resultCode == 100) {
				owner.codeTimer.start();
			}
			// Code 100 still reaches the toast, because only code 3 is routed to the popup.
			if (bean.resultCode == 3) {
				popup.show();
			} else {
				Toast.makeText(owner.context, bean.msg, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		Toast.makeText(owner.context, R.string.net_error, Toast.LENGTH_SHORT).show();
	}
}
