/*
 * Receives the upload-token reply requested by ImageUtils.fetchUploadToken, saves the token and
 * passes it on to a waiting Handler.
 */
package com.lormenia.qwb.utils;

import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadTokenHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final Handler handler;

    UploadTokenHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, byte[] bArr) {
        String response = new String(bArr);
        try {
            JSONObject jSONObject = new JSONObject(response);
            if (jSONObject.has("resultCode") && jSONObject.getInt("resultCode") == 100) {
                // getString throws when upToken is missing, and then nothing is saved or sent. The
                // preference is committed before the message is sent, so it already holds the
                // token when the message is handled.
                ImageUtils.cache.setString("qiniu_upload_token", jSONObject.getString("upToken"));
                // With a null handler the token is still saved; otherwise a what = 1 Message
                // carries it in obj.
                if (this.handler != null) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = jSONObject.getString("upToken");
                    this.handler.sendMessage(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError(e.toString());
        }
    }

    @Override
    public void onFailure(int i, Header[] headerArr, byte[] bArr, Throwable th) {
        // Failures are only logged, so the Handler never hears about them.
        Logger.logError(ImageUtils.appContext.getString(R.string.net_error));
    }
}
