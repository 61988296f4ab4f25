/*
 * Handles the reply to a code request. It parses the body as a Bean, starts the static timer held
 * by FindPwd1Fragment when resultCode is 100, and toasts the server message whatever the code.
 * onFinish is left empty, so nothing is reported back to the owner.
 */
package com.lormenia.qwb.utils;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.FindPwd1Fragment;
import com.lormenia.qwb.model.Bean;
import com.google.gson.Gson;

import org.apache.http.Header;

class FindPwdCodeHandler extends AsyncHttpResponseHandler {
	final AccountManager	owner;

	FindPwdCodeHandler(AccountManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void onFinish()
	{

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		try {
			Logger.logDebug(new String(responseBody));
			Bean bean = new Gson().fromJson(new String(responseBody), Bean.class);
			if (bean.resultCode == 100) {
				// The timer is a static field of FindPwd1Fragment, so it must exist before this
				// reply arrives.
				FindPwd1Fragment.codeTimer.start();
			}
			Toast.makeText(owner.context, bean.msg, Toast.LENGTH_SHORT).show();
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
