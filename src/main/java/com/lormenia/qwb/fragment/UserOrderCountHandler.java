/*
 * Reads the user's order flags from an HTTP response and stores them in the fragment's prefs under
 * the NEW_MARS_ORDER and NEW_NETBAR_ORDER names. It then asks the fragment to update its order
 * dot. Only code 100 writes anything; parse errors are printed and network failures are ignored,
 * so prefs keep their old values.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.constants.MessageType;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserOrderCountHandler extends AsyncHttpResponseHandler {

    final UserFragment fragment;

    UserOrderCountHandler(UserFragment fragment) {
        this.fragment = fragment;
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
                int code = object.getInt("resultCode");
                if (code == 100) {
                    int orders = object.getInt("orders");
                    int marsOrders = object.getInt("mars_orders");

                    // Each flag is true only when its count is exactly 1; for example, 1 gives
                    // true, while 0 or 2 give false.
                    fragment.prefs.putBoolean(MessageType.NEW_MARS_ORDER.name(), marsOrders == 1);
                    fragment.prefs.putBoolean(MessageType.NEW_NETBAR_ORDER.name(), orders == 1);

                    fragment.updateOrderDot();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  byte[] errorData, Throwable e) {
    }
}
