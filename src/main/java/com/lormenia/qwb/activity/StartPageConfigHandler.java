/*
 * Compares the server's current start image with the cached one at launch. Only a resultCode 100
 * reply yields data.key. When that name differs from the saved app_start_page name, or ClickUtils
 * finds no cached file, access$2600 is called on the activity with null and the new name. Parse
 * errors and failures are only logged.
 */
package com.lormenia.qwb.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Reply of ac=app_start_page: data.key names the start image. A name that is not yet saved, or
 * whose file is missing, is downloaded for the next launch.
 */
class StartPageConfigHandler extends AsyncHttpResponseHandler {

	final SplashActivity activity;

	StartPageConfigHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		String json = new String(data);
		Logger.logDebug(json);
		try {
			JSONObject object = new JSONObject(json);
			// Any code other than 100 leaves the current start image as it is.
			if (object.getInt("resultCode") != 100) {
				return;
			}
			String fileName = object.getJSONObject("data").getString("key");
			File cacheFile = ClickUtils.getStartPageFile(activity.prefs, activity);
			// Even when the saved name matches the key, a missing or non-file cache still starts
			// the download.
			if (!fileName.equals(activity.prefs.getString("app_start_page", ""))
					|| cacheFile == null || !cacheFile.isFile()) {
				SplashActivity.access$2600(activity, null, fileName);
			}
		} catch (JSONException e) {
			Logger.logError(e.toString());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorData, Throwable e) {
		// Without a reply the cached start page stays as it is.
		Logger.logError("app_start_page: " + e);
	}
}
