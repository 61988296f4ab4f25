/*
 * Reads new-order flags for MyOrderFragment and turns them into badges. When resultCode is 100,
 * the orders and mars_orders values are stored as booleans in prefs, under the names
 * NEW_NETBAR_ORDER and NEW_MARS_ORDER. Both badge updates then run. onFinish calls
 * onRequestFinished after either success or failure.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.constants.MessageType;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class OrderCountHandler extends AsyncHttpResponseHandler {

    private final MyOrderFragment fragment;

    OrderCountHandler(MyOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.onRequestFinished();
    }

    @Override
    public void onSuccess(int statusCode,
                  Header[] headers, byte[] responseBody) {
        String result = new String(responseBody);
        Logger.logError(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The message is shown only when the code is 100, and any other code is ignored
            // without a message.
            if (jsonObject.has("resultCode") && jsonObject.getInt("resultCode") == 100) {
                fragment.showResult(jsonObject.getInt("resultCode"), jsonObject.getString("msg"));
                int netbarOrders = jsonObject.getInt("orders");
                int statOrders = jsonObject.getInt("mars_orders");
                // Only a value of exactly 1 sets the flag, so 0 and 2 both store false.
                fragment.prefs.setBoolean(MessageType.NEW_MARS_ORDER.name(), statOrders == 1);
                fragment.prefs.setBoolean(MessageType.NEW_NETBAR_ORDER.name(), netbarOrders == 1);
                // The badges are refreshed only after both flags have been written.
                fragment.updateMarsBadge();
                fragment.updateNetbarBadge();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // isAdded guards getString, which needs the fragment to be attached.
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
}
