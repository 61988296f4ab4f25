/*
 * onPreExecute shows the fragment's loading dialog, and doInBackground compresses selectedPaths
 * for the current uid. onPostExecute then starts one upload per file with the fragment's
 * uploadToken, and each result comes back to this object through a.
 */
package com.lormenia.qwb.fragment;

import android.os.AsyncTask;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.utils.ImageType;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * Compresses the hot-sale review's picked photos off the main thread, then uploads each one; every
 * finished upload keeps its key in uploadedUrls and sends message 4, a failed one message 5, to
 * tokenHandler.
 */
class UploadTask2 extends AsyncTask<Void, Void, List<File>> implements com.qiniu.android.b.o {

	final HotSaleEstimateFragment fragment;

	UploadTask2(HotSaleEstimateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.loadingDialog.show();
	}

	@Override
	protected List<File> doInBackground(Void... params) {
		// This runs on a worker thread and reads the user from QwbApp, so getUserInfo() must
		// return a user here or the task fails.
		return ImageUtils.compressImages(fragment.selectedPaths, ImageType.IMAGES,
				QwbApp.getInstance().getUserInfo().uid);
	}

	@Override
	protected void onPostExecute(List<File> files) {
		super.onPostExecute(files);
		for (File file : files) {
			// Each file is uploaded under a freshly built name for the uid, not its local name.
			ImageUtils.uploadFile(file, ImageUtils.buildImageName(QwbApp.getInstance().getUserInfo().uid,
					ImageType.IMAGES), fragment.uploadToken, this);
		}
	}

	@Override
	public void a(String key, com.qiniu.android.a.p respInfo, JSONObject response) {
		if (respInfo.c()) {
			// The key in the response is preferred; the requested key is the fallback when the
			// response has none. uploadedUrls fills in the order results arrive, not the order of
			// the files.
			fragment.uploadedUrls.add(response.optString("key", key));
			// Message 4 is sent once per finished file, not once per batch.
			fragment.tokenHandler.sendEmptyMessage(4);
		} else {
			// A refused token is dropped so the next try fetches a new one.
			fragment.prefs.remove("qiniu_upload_token");
			Logger.logError("upload failed: " + key);
			fragment.tokenHandler.sendEmptyMessage(5);
		}
	}
}
