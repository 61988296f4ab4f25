/*
 * Handles the HTTP response for one page of net-bar search results. onFinish passes the page, the
 * list view and the fragment's current netBars to dispatchLoadResult, whatever the outcome. On
 * code 100 the body is read into netBars, the empty layout is hidden, the JSON is cached, and
 * postListUpdate refreshes the list. Any exception reports 444 with the exception text; a network
 * failure reports 555 while the fragment is added.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class NetBarResponseHandler extends AsyncHttpResponseHandler {

    final int page;
    final SearchResultFragment fragment;

    NetBarResponseHandler(SearchResultFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onFinish() {
        // On failure or a non-100 code this handler leaves netBars unchanged, so
        // dispatchLoadResult receives whatever value it held before.
        fragment.dispatchLoadResult(page, fragment.netBarList, fragment.netBars, 2, 3);
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] data) {
        try {
            String json = new String(data);
            Logger.logDebug("--netbar--" + json);
            JSONObject object = new JSONObject(json);
            // This runs before the check below, so every resultCode reaches showResult, not
            // only 100.
            fragment.showResult(object.getInt("resultCode"), object.getString("msg"));
            if (object.getInt("resultCode") == 100) {
                NetBarArray array = new Gson().fromJson(json, NetBarArray.class);
                fragment.netBars = array.data;
                fragment.emptyLayout.setVisibility(View.GONE);
                // cache this page's response
                fragment.cache.put("location"
                        + fragment.prefs.getString("city", "")
                        + fragment.prefs.getString("district", "")
                        + "_" + page, json);
                fragment.postListUpdate(true, fragment.netBars, page, fragment.netBarList,
                        fragment.netBarAdapter);
            }
        } catch (Exception e) {
            Logger.logError(e.toString());
            e.printStackTrace();
            fragment.showResult(444, e.toString() + "18");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Logger.logError(error.toString());
        if (fragment.isAdded()) {
            fragment.showResult(555, fragment.context.getString(R.string.connect_fail));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
