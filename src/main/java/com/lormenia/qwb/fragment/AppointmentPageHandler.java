/*
 * Handles the HTTP response for one page of the appointment list. The body is logged, and its
 * resultCode and msg are passed to showResult. On code 100 the body is parsed into a BattleArray
 * kept in ageView, cached under the page number, timeView is hidden and showData is called. Parse
 * errors report 444 and transport failures report 555.
 */
package com.lormenia.qwb.fragment;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.BattleArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class AppointmentPageHandler extends AsyncHttpResponseHandler {

    private final AppointmentFragment fragment;

    /**
     * 页码
     */
    private final int page;

    AppointmentPageHandler(AppointmentFragment fragment,
                           int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onFinish() {
        // The library calls onFinish after both onSuccess and onFailure, so the fragment's
        // finishing step runs once per request whatever the outcome.
        fragment.onRequestFinished();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // The bytes are decoded with the platform default charset.
            String json = new String(responseBody);
            Log.e("msg", "json-------" + json + ",page=" + page);
            Logger.logError(json);
            JSONObject jsonObject = new JSONObject(json);
            // The checks below read fragment.resultCode rather than the parsed value, so they
            // depend on what showResult leaves there.
            fragment.showResult(jsonObject.getInt("resultCode"),
                    jsonObject.getString("msg"));
            if (fragment.resultCode == 100) {
                fragment.ageView = new Gson().fromJson(
                        json, BattleArray.class);
                if (fragment.resultCode == 100
                        || fragment.resultCode == 200) {
                    // The key includes the page number, so page 2 is stored as "battle_2" and
                    // pages never overwrite each other.
                    fragment.cache.put(
                            "battle_" + page, json);
                    fragment.timeView
                            .setVisibility(View.GONE);
                    AppointmentFragment.showData(fragment,
                            true);
                }
            }
        } catch (Exception e) {
            // Errors from the JSON parse, a missing resultCode or msg, or Gson all end here and
            // are reported with code 444.
            Logger.logError(e.toString());
            e.printStackTrace();
            fragment.showResult(444, e.toString() + 11);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                       Throwable error) {
        // getString needs the fragment to be attached, so a failure that arrives after the
        // fragment is gone is dropped without a message.
        if (fragment.isAdded()) {
            fragment.showResult(555,
                    fragment.getString(R.string.connect_fail));
        }
    }
}
