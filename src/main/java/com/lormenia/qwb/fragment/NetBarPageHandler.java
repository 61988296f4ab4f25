/*
 * Callback for one page of the netbar list. onStart calls setRefreshing(false), and onFinish calls
 * handleLoadResult without the superclass call. onSuccess shows resultCode and msg. When the
 * fragment's resultCode is 100 or 0 it parses the body into netBarData, and on 100 it also caches
 * the raw body and hides the empty layout. An exception shows 444 with its text and a network
 * failure shows 555; both call setRefreshing(true).
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Parses the netbar list response and caches it under a key with the given id.
 */
class NetBarPageHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final NetBarFragment fragment;

    /**
     * Suffix of the cache key; for example, cacheId 3 stores the body under "net_bar_3".
     */
    final int cacheId;

    NetBarPageHandler(NetBarFragment fragment, int cacheId) {
        this.fragment = fragment;
        this.cacheId = cacheId;
    }


    @Override
    public void onFinish() {
        fragment.handleLoadResult();
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        try {
            String clazz = new String(bytes);
            Logger.logError(clazz);
            JSONObject jsonObject = new JSONObject(clazz);
            fragment.showResult(jsonObject.getInt("resultCode"), jsonObject.getString("msg"));
            // Code 0 parses the data but neither caches it nor changes the empty view.
            if (fragment.resultCode == 100 || fragment.resultCode == 0) {
                fragment.netBarData = new Gson().fromJson(clazz, NetBarArray.class);
                if (fragment.resultCode == 100) {
                    fragment.cache.put("net_bar_" + cacheId, clazz);
                    fragment.emptyLayout.setVisibility(View.GONE);
                    fragment.updateEmptyView(true);
                }
            }
        } catch (Exception e) {
            Logger.logError(e.toString());
            fragment.showResult(444, e.toString() + "11");
            fragment.setRefreshing(true);
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        if (fragment.isAdded()) {
            fragment.showResult(555, fragment.getString(R.string.connect_fail));
        }
        fragment.setRefreshing(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.setRefreshing(false);
    }

}
