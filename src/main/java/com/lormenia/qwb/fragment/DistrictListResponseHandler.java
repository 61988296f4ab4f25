/*
 * Handles the HTTP response for the district list of the fragment's areaType. The loading dialog
 * is shown on start and dismissed on finish, and onRequestFinished follows. A body with a
 * resultCode is read with Gson into cityArray, whose code and message go to showResult. Only code
 * 100 shows the city tags and caches the raw JSON. Parse errors report 444 and network failures
 * 555 while the fragment is added.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CityArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DistrictListResponseHandler extends AsyncHttpResponseHandler {

    final SelectDistrictFragment fragment;

    DistrictListResponseHandler(SelectDistrictFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.mLoadingDialog.dismiss();
        // onRequestFinished runs after the dialog is dismissed.
        fragment.onRequestFinished();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  byte[] data) {
        String json = new String(data);
        Logger.logError(json);
        JSONObject object;
        try {
            // The JSONObject is used only to check for resultCode and to turn malformed JSON into
            // a JSONException; the data itself is read through Gson.
            object = new JSONObject(json);
            if (object.has("resultCode")) {
                // cityArray is replaced even when the code is not 100, so the fragment always
                // holds the latest parsed response.
                fragment.cityArray = new Gson().fromJson(json, CityArray.class);
                fragment.showResult(fragment.cityArray.resultCode, fragment.cityArray.msg);
                if (fragment.cityArray.resultCode == 100) {
                    fragment.showCityTags();
                    // Cached only after showCityTags runs, keyed by areaType. For example,
                    // areaType 1 gives "select_district_1".
                    fragment.cache.put("select_district_" + fragment.areaType, json);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (fragment.isAdded()) {
                fragment.showResult(444, fragment.context.getString(R.string.parse_json_exception));
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  byte[] errorData, Throwable e) {
        if (fragment.isAdded()) {
            fragment.showResult(555, fragment.context.getString(R.string.net_error));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.mLoadingDialog.show();
    }
}
