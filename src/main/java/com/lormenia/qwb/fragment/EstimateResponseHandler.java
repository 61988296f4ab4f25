/*
 * Callback for the netbar estimate submission. It reports resultCode and msg through showResult,
 * then parses the body into a Bean with the supplied Gson. On code 100 it hands the Bean to
 * returnResult. onFinish dismisses the loading dialog and re-enables actions after both success
 * and failure.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the result of the estimate submission.
 */
class EstimateResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final NetbarEstimateFragment fragment;

    /**
     * Gson instance supplied by the caller and used for the Bean parse, instead of creating one
     * per response.
     */
    final Gson gson;

    EstimateResponseHandler(NetbarEstimateFragment fragment, Gson gson) {
        this.fragment = fragment;
        this.gson = gson;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.loadingDialog.dismiss();
        fragment.setActionEnabled(true);
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String clazz = new String(bytes);
        Logger.logError(clazz);
        try {
            JSONObject json = new JSONObject(clazz);
            // getInt and getString throw JSONException when resultCode or msg is missing, so such
            // a body is reported as 444 before the has check is reached.
            fragment.showResult(json.getInt("resultCode"), json.getString("msg"));
            if (json.has("resultCode")) {
                Bean bean = gson.fromJson(clazz, Bean.class);
                // Only resultCode 100 hands the parsed Bean to returnResult; other codes stop
                // after showResult.
                if (bean.resultCode == 100) {
                    fragment.returnResult(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (fragment.isAdded()) {
                fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        if (fragment.isAdded()) {
            fragment.showResult(555, fragment.getString(R.string.net_error));
        }
    }

}
