/*
 * Handles the HTTP response that fetches pay details for the pay fragment. On success the
 * response's msg is stored in payNote, and for code 100 payDetails is read with Gson and shown.
 * onFinish toasts payNote only if payDetails is still null, using a generic service-error string
 * when payNote is null, and then clears payNote. onFailure does nothing, so a failed request is
 * reported only by that toast.
 */
package com.lormenia.qwb.fragment;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.PayDetails;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PayDetailsResponseHandler extends AsyncHttpResponseHandler {

    final WXPayFragment fragment;

    PayDetailsResponseHandler(WXPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        if (fragment.payDetails == null) {
            String msg;
            if (fragment.payNote == null) {
                msg = fragment.getString(R.string.net_error_service);
            } else {
                msg = fragment.payNote;
            }
            Toast.makeText(fragment.context, msg, Toast.LENGTH_SHORT).show();
        }
        // Clearing payNote keeps one response's message from being shown if a later request fails.
        fragment.payNote = null;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] data) {
        try {
            Logger.logDebug(new String(data));
            JSONObject object = new JSONObject(new String(data));
            fragment.payNote = object.optString("msg", null);
            if (object.getInt("resultCode") == 100) {
                fragment.payDetails = new Gson().fromJson(new String(data),
                        PayDetails.class);
                fragment.showPayDetails();
            }
        } catch (JSONException e) {
            // A missing "msg" leaves payNote null, so a() falls back to the generic
            // message.
            Logger.logError(e.toString());
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] responseBody,
                  Throwable error) {

    }
}
