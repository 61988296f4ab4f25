/*
 * Parses a net bar detail response with Gson for BaiduMapActivity. With resultCode 100 the data
 * replaces the activity's headPhoto and onNetBarDetailLoaded runs. An empty body or any exception
 * during parsing leaves headPhoto unchanged. Failures do nothing.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.model.NetBarDetails;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;

class NetBarDetailsResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    /**
     * Used only in the log line at the end of onSuccess.
     */
    final int requestId;
    final BaiduMapActivity activity;

    NetBarDetailsResponseHandler(BaiduMapActivity baiduMapActivity, int i) {
        activity = baiduMapActivity;
        requestId = i;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String s = new String(bytes);
        if (s.length() > 0) {
            try {
                Gson gson = new Gson();
                NetBarDetails netBarDetails = gson.fromJson(s, NetBarDetails.class);
                if (netBarDetails.resultCode == 100) {
                    activity.headPhoto= netBarDetails.data;
                    activity.onNetBarDetailLoaded();
                }
            } catch (Exception e) {
                Logger.logInfo(e.toString());
            }
        }
        // Runs whether or not parsing succeeded, and reads headPhoto as it now stands.
        Logger.logInfo("------bid-------" + requestId + "-------netbar--------" + activity.headPhoto.location);
    }


    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
    }
}
