/*
 * Handles the HTTP response for the recharge list of the given type in the seat-pay fragment.
 * Every response code goes to showResult. Code 100 caches the raw JSON, replaces rechargeItems
 * with the parsed data and notifies the fragment. onFinish calls updateEmptyState after success
 * and failure alike. Exceptions report 444 and network failures 555 while the fragment is added.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.RechargeArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class RechargeListResponseHandler extends AsyncHttpResponseHandler {

    final int type;
    final SeatPayFragment fragment;

    RechargeListResponseHandler(SeatPayFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onFinish() {
        fragment.updateEmptyState();
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] data) {
        try {
            String json = new String(data);
            Logger.logDebug(json);
            JSONObject object = new JSONObject(json);
            int resultCode = object.getInt("resultCode");
            fragment.showResult(resultCode, object.getString("msg"));
            if (resultCode == 100) {
                RechargeArray array = new Gson().fromJson(json, RechargeArray.class);
                // For example, type 2 is cached under "recharge_list_2".
                fragment.cache.put("recharge_list_" + type, json);
                // rechargeItems is cleared before addAll, so it holds only this response's
                // entries; a null data field would make addAll throw, and the catch below would
                // handle it.
                fragment.rechargeItems.clear();
                fragment.rechargeItems.addAll(array.data);
                fragment.notifyDataChanged();
            }
        } catch (Exception e) {
            Logger.logInfo(e.toString());
            if (fragment.isAdded()) {
                fragment.showResult(444, e.toString() + "31a");
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (fragment.isAdded()) {
            fragment.showResult(555, fragment.getString(R.string.connect_fail));
        }
    }
}
