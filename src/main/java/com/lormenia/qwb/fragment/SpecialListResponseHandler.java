/*
 * Handles the HTTP response for one page of the search fragment's specials list. onFinish passes
 * the page, specialList and the fragment's current specials to dispatchLoadResult. On code 100 the
 * body is read with Gson, its dataAct list becomes specials, the raw JSON is cached, and
 * postListUpdate refreshes the list. Any exception reports 444 with the exception text appended;
 * network failures report 555 while the fragment is added.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.SpecialListArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class SpecialListResponseHandler extends AsyncHttpResponseHandler {

    final int page;
    final SearchResultFragment fragment;

    SpecialListResponseHandler(SearchResultFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onFinish() {
        // This runs after success and failure alike, so a failed page still reaches
        // dispatchLoadResult with whatever specials held before.
        fragment.dispatchLoadResult(page, fragment.specialList, fragment.specials, 4, 5);
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] data) {
        try {
            String json = new String(data);
            Logger.logDebug("----special---" + json);
            JSONObject object = new JSONObject(json);
            // This runs before the 100 check, so every resultCode reaches showResult.
            fragment.showResult(object.getInt("resultCode"), object.getString("msg"));
            if (object.getInt("resultCode") == 100) {
                // Gson leaves fields absent from the JSON as null, so a response without dataAct
                // sets specials to null, and the log line below then prints true.
                SpecialListArray specialArray = new Gson().fromJson(json, SpecialListArray.class);
                fragment.specials = specialArray.dataAct;
                Logger.logInfo("------special--------" + (fragment.specials == null));
                // The key is "special" + city + district + "_" + page from preferences, as
                // loadSpecialCache reads it. For example, city X, district Y and page 3 give
                // "specialXY_3".
                fragment.cache.put("special" + fragment.prefs.getString("city", "")
                        + fragment.prefs.getString("district", "") + "_" + page, json);
                fragment.postListUpdate(true, fragment.specials, page, fragment.specialList, fragment.specialAdapter);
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
