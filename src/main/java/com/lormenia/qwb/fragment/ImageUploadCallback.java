/*
 * Handles the end of one image upload started by ImageUploadTask3. When info.c() is true and the
 * response has a key, it reads the local file's pixel size, appends a JSON entry with that key and
 * size to the fragment's uploadImages, and sends message 4. Otherwise it still sends 4, so the
 * handler's count of finished uploads can reach the number of selected images.
 */
package com.lormenia.qwb.fragment;

import android.graphics.BitmapFactory;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;
import com.qiniu.android.a.p;
import com.qiniu.android.b.o;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片
 */
class ImageUploadCallback implements o {

	final ImageUploadTask3 task;
	final File file;

	ImageUploadCallback(ImageUploadTask3 task, File file) {
		this.task = task;
		this.file = file;
	}

	@Override
	public void a(String key, p info, JSONObject response) {
		if (info.c() && response.has("key")) { // 上传成功
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true; // 设置true，则decode时不会申请内存，但可以得到bitmap的宽高、类型
				BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
				String heightPixel = String.valueOf(opts.outHeight);
				String widthPixel = String.valueOf(opts.outWidth);
				// Sizes are stored as quoted strings: a file 1080 wide and 1920 high gives size_h
				// "1920" and size_w "1080".
				task.fragment.uploadImages.add("{\"name\":\"" + response.getString("key") + "\",\"size_h\":\"" + heightPixel
						+ "\",\"size_w\":\"" + widthPixel + "\"}");
				Logger.logDebug("-----------" + task.fragment.uploadImages);
				task.fragment.handler.sendEmptyMessage(4);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.logError(e.toString());
			}
		} else { // 上传失败：本批不再发布，关闭loading；仍发4计数，计满后handler清空本批
			task.fragment.isSubmitting = true;
			task.fragment.loadingDialog.dismiss();
			ToastUtils.show(task.fragment.context, R.string.upload_failure, 2000);
			task.fragment.handler.sendEmptyMessage(4);
		}
	}

}
