package com.lormenia.qwb.utils;

import android.text.TextUtils;

import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.ResultListener;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class DownloadUrlHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final String key;
    final String fileName;
    final ResultListener callback;

    DownloadUrlHandler(String str, String str2, ResultListener resultListener) {
        this.key = str;
        this.fileName = str2;
        this.callback = resultListener;
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, byte[] bArr) {
        String str = new String(bArr);
        Logger.logError(str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Both fields are read before the code is checked, so a reply without downloadUrl
            // skips the callback entirely.
            int i2 = jSONObject.getInt("resultCode");
            String string = jSONObject.getString("downloadUrl");
            if (i2 == 100) {
                if (TextUtils.isEmpty(this.key)) {
                    ImageUtils.imageCache.setString(this.fileName, string + "&attname=" + this.fileName);
                } else {
                    ImageUtils.imageCache.setString(this.key + "_" + this.fileName, string + "&attname=" + this.key + "_" + this.fileName);
                }
            }
            // The callback gets the bare URL, without &attname=, for any result code; only code
            // 100 is cached.
            if (this.callback != null) {
                this.callback.onResult(i2, string, string);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError(e.toString());
        }
    }

    @Override
    public void onFailure(int i, Header[] headerArr, byte[] bArr, Throwable th) {
        Logger.logError(ImageUtils.appContext.getString(R.string.net_error));
    }
}
