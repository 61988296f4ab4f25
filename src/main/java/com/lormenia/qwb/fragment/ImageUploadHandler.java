/*
 * Handles the result of one image upload started by UploadImagesTask. When info.c() is true, the
 * response key is added to imagePaths and message 4 is sent. Otherwise the cached
 * qiniu_upload_token is removed, the failure is logged, and message 5 is sent.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadHandler implements com.qiniu.android.b.o {

	final UploadImagesTask task;

	ImageUploadHandler(UploadImagesTask task) {
		this.task = task;
	}

	@Override
	public void a(String key, com.qiniu.android.a.p info, JSONObject response) {
		if (info.c()) {
			try {
				task.fragment.imagePaths.add(response.getString("key"));
				task.fragment.handler.sendEmptyMessage(4);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.logError(e.toString());
			}
		} else {
			task.fragment.cache.remove("qiniu_upload_token");
			Logger.logError("上传失败");
			task.fragment.handler.sendEmptyMessage(5);
		}
	}

}
