/*
 * Handles the HTTP response for the accept-order setting screen, both when it loads the setting
 * (type "index") and when it submits changes. onStart shows the fragment's loading dialog and
 * onFinish dismisses it and then calls onRequestFinished, so the dialog spans the request whether
 * it succeeds or fails. A successful body is parsed into the fragment's shared setting field, and
 * its result code and message are shown before anything else happens. Only resultCode 100 goes on
 * to change the fragment's state.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.AcceptOrderSetting;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AcceptOrderSettingHandler extends AsyncHttpResponseHandler {

    private final AcceptOrderSettingFragment fragment;
    /**
     * Picks the success branch: exactly "index" loads and caches the setting, and any other value
     * is treated as a submit.
     */
    private final String type;

    AcceptOrderSettingHandler(AcceptOrderSettingFragment fragment, String type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.loadingDialog.dismiss();
        fragment.onRequestFinished();
    }

    @Override
    public void onSuccess(int statusCode,
                  Header[] headers, byte[] responseBody) {
        String result = new String(responseBody);
        Logger.logError(result + ",statusCode=" + statusCode);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A body without a resultCode key is ignored silently, while malformed JSON falls to
            // the catch and shows code 444.
            if (jsonObject.has("resultCode")) {
                Gson gson = new Gson();
                fragment.setting = gson.fromJson(result, AcceptOrderSetting.class);
                fragment.showResult(fragment.setting.resultCode, fragment.setting.msg);
                if (fragment.setting.resultCode == 100) {
                    if (type.equals("index")) {
                        fragment.gameDetails = (ArrayList) fragment.setting.game_details;
                        // The raw response string is stored under accept_order_setting before
                        // applySetting runs on the fields set just above.
                        fragment.cache.put("accept_order_setting", result);
                        fragment.applySetting();
                    } else {
                        // submitting is set only after a successful request whose type is not
                        // "index", so leaving no longer asks about unsaved changes.
                        fragment.submitting = true;
                        ToastUtils.show(fragment.context, fragment.setting.msg, 2000);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError(e.toString());
            // isAdded guards getString, which needs the fragment to be attached to its activity.
            if (fragment.isAdded()) {
                fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
            }
        }
    }

    @Override
    public void onFailure(int statusCode,
                  Header[] headers,
                  byte[] responseBody, Throwable error) {
        if (fragment.isAdded()) {
            fragment.showResult(555, fragment.getString(R.string.net_error));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.loadingDialog.show();
    }
}
