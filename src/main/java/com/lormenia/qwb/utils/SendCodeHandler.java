/*
 * Handles the reply to a send-code request. The parsed Bean is stored in owner.bean,
 * owner.bindCodeTimer starts for resultCode 100, and the message is toasted. onFinish then reports
 * owner.bean's resultCode through notifyLoginResult.
 */
package com.lormenia.qwb.utils;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.google.gson.Gson;

import org.apache.http.Header;

class SendCodeHandler extends AsyncHttpResponseHandler {

	final AccountManager	owner;

	SendCodeHandler(AccountManager accountManager)
	{
		owner = accountManager;
	}

	@Override
	public void onFinish()
	{
		// Reads owner.bean, so after a failed request the reported code comes from whatever bean
		// the owner held before.
		owner.notifyLoginResult(owner.bean.resultCode);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		try {
			Logger.logDebug(new String(responseBody));
			owner.bean = new Gson().fromJson(new String(responseBody), Bean.class);
			if (owner.bean.resultCode == 100) {
				owner.bindCodeTimer.start();
			}
			Toast.makeText(owner.context, owner.bean.msg, Toast.LENGTH_SHORT).show();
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
