/*
 * Uploads registration avatar images. doInBackground compresses the given paths off the main
 * thread, and onPostExecute starts an upload of each file with the token passed in. The upload
 * callback a stores the response's url in prefs as icon_url.
 */
package com.lormenia.qwb.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.lormenia.qwb.utils.ImageType;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PrefsHelper;
import com.qiniu.android.a.p;
import com.qiniu.android.b.o;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * Uploads the chosen avatar with the cached upload token; its URL is kept as "icon_url", which the
 * registration sends as the new user's avatar. Both registration screens (RegisterActivity and
 * ThirdRegisterActivity) use it.
 */
class UploadTokenTask extends AsyncTask<Void, Void, List<File>> implements o {

	/**
	 * Used only to open the PrefsHelper in the callback.
	 */
	final Context context;
	final List<String> imagePaths;
	final String uploadToken;

	UploadTokenTask(Context context, List<String> imagePaths, String uploadToken) {
		this.context = context;
		this.imagePaths = imagePaths;
		this.uploadToken = uploadToken;
	}

	@Override
	protected List<File> doInBackground(Void... params) {
		return ImageUtils.compressImages(imagePaths, ImageType.HEAD_IMAGE, 0);
	}

	@Override
	protected void onPostExecute(List<File> files) {
		for (File file : files) {
			ImageUtils.uploadFile(file, ImageUtils.buildImageName(0, ImageType.HEAD_IMAGE), uploadToken, this);
		}
	}

	@Override
	public void a(String key, p info, JSONObject response) {
		// Only when info.c() is true and a response exists is the url field saved; otherwise only
		// the key is logged and icon_url keeps its earlier value.
		if (info.c() && response != null) {
			new PrefsHelper(context).putString("icon_url", response.optString("url"));
		} else {
			Logger.logError("avatar upload failed: " + key);
		}
	}
}
