/*
 * Receives the get_downloadUrl_key_css reply sent by ImageUtils.fetchDownloadUrl. It caches the
 * URL the same way ImageDownloadHandler does but shows nothing, and it hands the outcome to an
 * optional ResultListener.
 */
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

    DownloadUrlHandler(String key, String fileName, ResultListener resultListener) {
        this.key = key;
        this.fileName = fileName;
        this.callback = resultListener;
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, byte[] bArr) {
        String response = new String(bArr);
        Logger.logError(response);
        try {
            JSONObject jSONObject = new JSONObject(response);
            // Both fields are read unconditionally, so a reply missing either one throws
            // JSONException; that is logged and the listener is not called.
            int resultCode = jSONObject.getInt("resultCode");
            String downloadUrl = jSONObject.getString("downloadUrl");
            if (resultCode == 100) {
                // Example: with URL U and name a.png, an empty key stores U&attname=a.png under
                // a.png, while key k stores U&attname=k_a.png under k_a.png.
                if (TextUtils.isEmpty(this.key)) {
                    ImageUtils.imageCache.setString(this.fileName, downloadUrl + "&attname=" + this.fileName);
                } else {
                    ImageUtils.imageCache.setString(this.key + "_" + this.fileName, downloadUrl + "&attname=" + this.key + "_" + this.fileName);
                }
            }
            // The listener hears about every code, not only 100, and gets the URL as both its
            // second and third arguments.
            if (this.callback != null) {
                this.callback.onResult(resultCode, downloadUrl, downloadUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError(e.toString());
        }
    }

    @Override
    public void onFailure(int i, Header[] headerArr, byte[] bArr, Throwable th) {
        // On network failure only the message is logged, and the listener is never called.
        Logger.logError(ImageUtils.appContext.getString(R.string.net_error));
    }
}
