/*
 * Parses one page of seat orders for MySeatFragment. The handler is bound to the page it
 * requested, and that page keys the cache entry. On success with data, the fragment's orders are
 * replaced and onDataLoaded runs. onFinish calls updateLoadState after either success or failure.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.OrderArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SeatOrderResponseHandler extends AsyncHttpResponseHandler {

    private final MySeatFragment fragment;

    private final int page;

    SeatOrderResponseHandler(MySeatFragment fragment,
                               int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onFinish() {
        fragment.updateLoadState();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // An empty body is skipped, leaving only the onFinish update.
        if (responseBody.length > 0) {
            try {
                String result = new String(responseBody);
                Logger.logDebug(result);
                JSONObject jsonObject = new JSONObject(result);
                fragment.showResult(jsonObject.getInt("resultCode"), jsonObject.getString("msg"));
                // Only resultCode 100 loads data here; 0 is not accepted as it is in the net bar
                // handlers.
                if (jsonObject.getInt("resultCode") == 100) {
                    Gson gson = new Gson();
                    OrderArray array = gson.fromJson(result, OrderArray.class);
                    // A missing or empty data list leaves the previous orders, the cache and the
                    // view untouched.
                    if (array.data != null && array.data.size() > 0) {
                        fragment.orders = array.data;
                        // The key is "order_" plus the page, e.g. order_3 for page 3.
                        fragment.cache.put("order_" + page, result);
                        fragment.onDataLoaded();
                    }
                }
            } catch (Exception e) {
                Logger.logError(e.toString());
                fragment.showResult(444, e.toString() + "9");
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                  Throwable error) {
        // isAdded guards getString, so a detached fragment reports nothing.
        if (fragment.isAdded()) {
            fragment.showResult(555, fragment.getString(R.string.connect_fail));
        }
    }
}
