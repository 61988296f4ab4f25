/*
 * Handles the HTTP response to a cash withdrawal request. The loading dialog is shown on start and
 * dismissed on finish, and onLoadFinished follows. A body with a resultCode is read with Gson as a
 * Bean, whose code and message go to showResult. Code 100 calls onWithdrawSucceeded and then
 * reload. Parse errors report 444 and network failures 555 while the fragment is added.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class WithdrawResponseHandler extends AsyncHttpResponseHandler {

    final WithdrawCashFragment fragment;

    WithdrawResponseHandler(WithdrawCashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.loadingDialog.dismiss();
        fragment.onLoadFinished();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  byte[] data) {
        String json = new String(data);
        Logger.logError(json);
        JSONObject object;
        try {
            object = new JSONObject(json);
            if (object.has("resultCode")) {
                Bean bean = new Gson().fromJson(json, Bean.class);
                fragment.showResult(bean.resultCode, bean.msg);
                if (bean.resultCode == 100) {
                    // onWithdrawSucceeded runs before reload, so whatever it changes is in place
                    // when the reload starts.
                    fragment.onWithdrawSucceeded();
                    fragment.reload();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError(e.toString());
            if (fragment.isAdded()) {
                fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  byte[] errorData, Throwable e) {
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
