/*
 * Handles the reply to saving a nickname or ID card. The loading dialog wraps the request. The
 * reply's code and message go to handleResultCode, and only code 100 saves and closes the screen.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to setNickname/setIdCard: the loading dialog shows while it runs; code 100 stores the value
 * (saveResult) and closes the screen, any other code only shows msg.
 */
class NickNameSaveCallback extends AsyncHttpResponseHandler {

	final NickNameActivity activity;

	NickNameSaveCallback(NickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		// onFinish runs after success and failure alike, so the dialog is always dismissed.
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// Parse errors, and exceptions thrown by saveResult or finish, are caught below and
			// reported as code 444.
			Bean bean = new Gson().fromJson(new String(responseBody), Bean.class);
			activity.handleResultCode(bean.resultCode, bean.msg);
			if (bean.resultCode == 100) {
				// saveResult runs before finish, so the value is stored before the screen closes.
				activity.saveResult();
				activity.finish();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A failed request is reported as code 555 and the screen stays open for another try.
		activity.handleResultCode(555, activity.getString(R.string.net_error));
	}
}
