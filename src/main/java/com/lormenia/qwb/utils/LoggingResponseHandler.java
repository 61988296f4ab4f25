/*
 * Handles a server reply for a ReportPopup, first writing the raw body to Logger.logError. The
 * body is decoded with the default charset, checked with JSONObject for a resultCode key, then
 * mapped by Gson to a Bean. LoggingRetryTask later reads loader to dismiss the popup, and context
 * serves both the login intent and the failure toast.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.content.Intent;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.LoginAndRegisterActivity;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class LoggingResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    /**
     * Read by LoggingRetryTask when its delayed run dismisses the popup.
     */
    final ReportPopup loader;
    final Context context;

    LoggingResponseHandler(ReportPopup reportPopup, Context context) {
        this.loader = reportPopup;
        this.context = context;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, byte[] bArr) {
        String response = new String(bArr);
        Logger.logError(response);
        try {
            JSONObject jSONObject = new JSONObject(response);
            // Replies without resultCode end here. Code 100 shows msg for three seconds, 1 opens
            // LoginAndRegisterActivity, and others are ignored.
            if (!jSONObject.has("resultCode")) {
                return;
            }
            Bean bean = new Gson().fromJson(response, Bean.class);
            if (bean.resultCode == 100) {
                // The content is set and the dismissal queued before show is called, so the popup
                // opens with msg and the delay counts from roughly when it appears.
                this.loader.setContent(bean.msg);
                // hide the popup again after three seconds
                ThreadUtils.postDelayed(new LoggingRetryTask(this), 3000L);
                this.loader.show();
            } else if (bean.resultCode == 1) {
                Intent intent = new Intent(this.context, LoginAndRegisterActivity.class);
                this.context.startActivity(intent);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; no popup or navigation follows.
            e.printStackTrace();
            Logger.logError(e.toString());
        }
    }

    @Override
    public void onFailure(int i, Header[] headerArr, byte[] bArr, Throwable th) {
        // A network failure toasts the net_error string for 2000 ms and leaves the popup alone.
        ToastUtils.show(this.context, R.string.net_error, 2000);
    }
}
