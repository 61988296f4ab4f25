/*
 * Runs one release attempt. onPreExecute marks the fragment as releasing and shows the progress
 * dialog, doInBackground compresses the selected images, and onPostExecute starts one upload per
 * compressed file with fragment.uploadToken. Each upload answers through a(), which records the
 * returned key and posts message 4, or drops the stored token and posts 5, and ReleaseTopicHandler
 * counts those messages. An instance serves a single execute, as AsyncTask requires.
 */
package com.lormenia.qwb.fragment;

import android.os.AsyncTask;
import android.os.Bundle;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.DynamicInfo;
import com.lormenia.qwb.utils.ImageType;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * Compresses the picked photos off the main thread, then uploads each one; every finished upload
 * sends message 4 (its key kept in uploadedImages), a failed one message 5, to uiHandler. With no
 * photos the topic is posted at once.
 */
class ReleaseTopicUploadTask extends AsyncTask<Void, Void, List<File>> implements com.qiniu.android.b.o {

	final ReleaseTopicFragment fragment;

	ReleaseTopicUploadTask(ReleaseTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.isReleasing = true;
		fragment.releaseButton.setEnabled(false);
		// Reset so that counting message 4 starts from zero for this attempt and keys from an
		// earlier attempt are not carried over.
		fragment.uploadedImages.clear();
		fragment.uploadCount = 0;
		Bundle b = new Bundle();
		b.putInt("mContentRes", R.string.post_img);
		fragment.progressDialog.setArguments(b);
		fragment.progressDialog.show(fragment.getFragmentManager(), "postData");
	}

	@Override
	protected List<File> doInBackground(Void... params) {
		return ImageUtils.compressImages(fragment.selectedPaths, ImageType.IMAGES,
				QwbApp.getInstance().getUserInfo().uid);
	}

	@Override
	protected void onPostExecute(List<File> files) {
		super.onPostExecute(files);
		// When nothing was compressed, the topic is posted straight away without images.
		if (files == null || files.isEmpty()) {
			fragment.submitTopic();
			return;
		}
		for (File file : files) {
			// Each file gets a freshly built name, so uploads may finish in any order and only
			// their count matters.
			ImageUtils.uploadFile(file, ImageUtils.buildImageName(QwbApp.getInstance().getUserInfo().uid,
					ImageType.IMAGES), fragment.uploadToken, this);
		}
	}

	@Override
	public void a(String key, com.qiniu.android.a.p respInfo, JSONObject response) {
		if (respInfo.c()) {
			DynamicInfo info = new DynamicInfo();
			// The key from the server response is preferred, with the requested key as the
			// fallback.
			info.key = response.optString("key", key);
			fragment.uploadedImages.add(info);
			fragment.uiHandler.sendEmptyMessage(4);
		} else {
			// A refused token is dropped so the next try fetches a new one.
			fragment.prefs.remove("qiniu_upload_token");
			Logger.logError("upload failed: " + key);
			fragment.uiHandler.sendEmptyMessage(5);
		}
	}
}
