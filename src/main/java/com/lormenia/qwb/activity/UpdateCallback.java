/*
 * Handles the update check for MainActivity. The body is logged and parsed with Gson into Update,
 * and only a resultCode 100 reply whose versionCode exceeds PageConfig.versionCode shows
 * UpdateFragment with the download URL. Parse errors and failures are logged and nothing is shown.
 */
package com.lormenia.qwb.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.fragment.UpdateFragment;
import com.lormenia.qwb.model.Update;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;

/**
 * Reply of ac=checkUpdate: a newer versionCode than this app's offers the update dialog with the
 * download URL.
 */
class UpdateCallback extends AsyncHttpResponseHandler {

	final MainActivity activity;

	UpdateCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		String json = new String(data);
		Logger.logDebug(json);
		Update update;
		try {
			update = new Gson().fromJson(json, Update.class);
		} catch (RuntimeException e) {
			Logger.logError(e.toString());
			return;
		}
		if (update != null && update.resultCode == 100 && update.versionCode > PageConfig.versionCode
				&& !activity.isFinishing()) {
			UpdateFragment.newInstance(update.downloadUrl).show(activity.getSupportFragmentManager(), "update");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorData, Throwable e) {
		Logger.logError("checkUpdate: " + e);
	}
}
