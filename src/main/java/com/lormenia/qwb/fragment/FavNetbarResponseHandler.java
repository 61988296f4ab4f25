/*
 * Parses one page of favourite net bars for MyFavFragment. The handler is bound to the page it
 * requested, and that page keys the cache entry. On success the fragment's netBars is replaced and
 * applyData(true) shows it. onFinish calls updateEmptyState after either success or failure.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class FavNetbarResponseHandler extends AsyncHttpResponseHandler {

    private final MyFavFragment fragment;
    private final int page;

    FavNetbarResponseHandler(MyFavFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onFinish() {
        fragment.updateEmptyState();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null or empty body does nothing here, leaving only the onFinish update.
        if (responseBody != null && responseBody.length > 0) {
            try {
                String result = new String(responseBody);
                Logger.logDebug(result);
                JSONObject jsonObject = new JSONObject(result);
                fragment.showResult(jsonObject.getInt("resultCode"), jsonObject.getString("msg"));
                // The message is shown for every code, but only 100 and 0 replace the data.
                if (jsonObject.getInt("resultCode") == 100 || jsonObject.getInt("resultCode") == 0) {
                    Gson gson = new Gson();
                    NetBarArray array = gson.fromJson(result, NetBarArray.class);
                    fragment.netBars = array.data;
                    // The key is "fav_" plus the page, e.g. fav_1 for page 1.
                    fragment.cache.put("fav_" + page, result);
                    fragment.applyData(true);
                }
            } catch (Exception e) {
                Logger.logError(e.toString());
                fragment.showResult(444, e.toString() + "14");
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                  Throwable error) {
        if (fragment.isAdded()) {
            fragment.showResult(555, fragment.getString(R.string.connect_fail));
        }
    }
}
