/*
 * Handles the HTTP response that creates a payment order. The response msg is stored in
 * orderNumber for any code, and code 100 reads wxPay with Gson and passes it to sendWxPayRequest.
 * onFinish toasts that message only if wxPay is still null, using a generic error when the message
 * is null, then hides the progress bar and clears orderNumber. onFailure does nothing.
 */
package com.lormenia.qwb.fragment;

import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.WXPay;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class WxPayResponseHandler extends AsyncHttpResponseHandler {

    final WXPayFragment fragment;

    WxPayResponseHandler(WXPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        if (fragment.wxPay == null) {
            String msg;
            if (fragment.orderNumber == null) {
                msg = fragment.getString(R.string.net_error_service);
            } else {
                msg = fragment.orderNumber;
            }
            Toast.makeText(fragment.context, msg, Toast.LENGTH_SHORT).show();
        }
        fragment.progressBar.setVisibility(View.GONE);
        fragment.orderNumber = null;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] data) {
        try {
            Logger.logDebug("-----" + new String(data) + "----");
            JSONObject object = new JSONObject(new String(data));
            int resultCode = object.getInt("resultCode");
            // getString throws when msg is missing, so the catch skips both this assignment and
            // the code 100 branch, and onFinish shows the generic message.
            fragment.orderNumber = object.getString("msg");
            if (resultCode == 100) {
                fragment.wxPay = new Gson().fromJson(new String(data), WXPay.class);
                fragment.sendWxPayRequest(fragment.wxPay);
            }
        } catch (Exception e){
            Logger.logError(e.toString());
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] data, Throwable throwable) {

    }
}
