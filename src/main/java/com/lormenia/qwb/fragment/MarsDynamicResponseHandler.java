/*
 * Feeds one page of MarsDynamic data into MarsDynamicFragment. Each response's code and message go
 * to showResult. On code 100, the parsed list replaces fragment.dataList and loadCache is called.
 * onRefreshComplete runs when the request ends, whatever the outcome.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MarsDynamic;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class MarsDynamicResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    MarsDynamicResponseHandler(MarsDynamicFragment marsDynamicFragment) {
        this.fragment = marsDynamicFragment;
    }

    final MarsDynamicFragment fragment;

    // request failed
    @Override
    public void onFailure(int statuCode, Header[] headers, byte[] data, Throwable t) {
        // Skips the error display once the fragment is detached, because getString needs an
        // attached fragment.
        if (fragment.isAdded()) {
            fragment.showResult(555, fragment.getString(R.string.connect_fail));
        }
    }

    // request finished
    @Override
    public void onFinish() {
        fragment.onRefreshComplete();
    }

    // request succeeded
    @Override
    public void onSuccess(int statuCode, Header[] headers, byte[] data) {
        try {
            // A null body, malformed JSON or a missing resultCode or msg key all land in the
            // catch, which shows code 444 with the exception text.
            String dataString = new String(data);
            Logger.logDebug(dataString);
            JSONObject jsonObject = new JSONObject(dataString);
            fragment.showResult(jsonObject.getInt("resultCode"), jsonObject.getString("msg"));
            // Reads the code from fragment.resultCode as it stands after the showResult call
            // above.
            if (fragment.resultCode == 100) {
                Gson gson = new Gson();
                MarsDynamic marsDynamic = gson.fromJson(dataString, MarsDynamic.class);
                fragment.dataList = marsDynamic.data;
                fragment.loadCache();
            }
        } catch (Exception e) {
            Logger.logError(e.toString());
            e.printStackTrace();
            fragment.showResult(444, e.toString());
        }
    }
}
