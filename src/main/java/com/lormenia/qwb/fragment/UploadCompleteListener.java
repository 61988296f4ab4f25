/*
 * Reports each finished image upload to FillInInformationFragment through its handler. When
 * info.c() is true, the response key is added to uploadedImages and message 4 is sent. Otherwise
 * the qiniu_upload_token preference is removed and message 5 is sent.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.Logger;
import com.qiniu.android.a.p;
import com.qiniu.android.b.o;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCompleteListener implements o {
	
	final ImageUploadTask task;
	
	UploadCompleteListener(ImageUploadTask task) {
		this.task = task;
	}

	@Override
	public void a(String key, p info, JSONObject response) {
		if(info.c()) {
			try {
				task.fragment.uploadedImages.add(response.getString("key"));
				task.fragment.handler.sendEmptyMessage(4);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.logError(e.toString());
			}
		} else {
			task.fragment.prefs.remove("qiniu_upload_token");
			Logger.logError("上传失败");
			task.fragment.handler.sendEmptyMessage(5);
		}
	}
}
