/*
 * Completion callback for one file uploaded by ImageUploadTask2. When respInfo.c() is true, it
 * records the returned key in uploadedUrls and sends message 4 to uiHandler. Otherwise it removes
 * the cached upload token and sends message 5.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the result of a Qiniu upload.
 */
class QiniuUploadCallback implements com.qiniu.android.b.o {

    final ImageUploadTask2 task;

    QiniuUploadCallback(ImageUploadTask2 task) {
        this.task = task;
    }

    @Override
    public void a(String key, com.qiniu.android.a.p respInfo,
                         JSONObject jsonData) {
        if (respInfo.c()) {
            try {
                // A JSONException here sends neither 4 nor 5, so this file is never counted by the
                // fragment's handler.
                task.fragment.uploadedUrls.add(jsonData.getString("key"));
                task.fragment.uiHandler.sendEmptyMessage(4);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.logError(e.toString());
            }
        } else {
            task.fragment.cache.remove("qiniu_upload_token");
            Logger.logError("上传失败");
            task.fragment.uiHandler.sendEmptyMessage(5);
        }
    }

}
