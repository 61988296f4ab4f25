/*
 * An HTTP handler for AgeConstellationActivity's birth update. onStart shows the loading dialog
 * and onFinish hides it, around the success or failure callback. On success it reports the code
 * and message first, then updates the stored user and hands back the result.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to setBirth: code 100 stores the chosen date in the shared user and returns age and
 * constellation (returnResult); other codes only show msg.
 */
class BirthSubmitCallback extends AsyncHttpResponseHandler {

	final AgeConstellationActivity activity;

	BirthSubmitCallback(AgeConstellationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.setLoadingState(true, true);
	}

	@Override
	public void onFinish() {
		activity.setLoadingState(false, false);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			Bean bean = new Gson().fromJson(new String(responseBody), Bean.class);
			// The message is shown for every code, including 100.
			activity.handleResultCode(bean.resultCode, bean.msg);
			if (bean.resultCode == 100) {
				UserInfo user = QwbApp.getInstance().getUserInfo();
				// birthBuilder is read when the reply arrives, so the saved date is whatever the
				// builder holds at that moment.
				user.birth = activity.birthBuilder.toString();
				// setUserInfo writes the whole user as JSON to preferences, so the new birth date
				// survives a restart.
				QwbApp.getInstance().setUserInfo(user);
				activity.returnResult();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.handleResultCode(555, activity.getString(R.string.net_error));
	}
}
