/*
 * Handles the HTTP call that fetches one battle's details for BattleDetailActivity. onStart shows
 * tipDialog. onSuccess parses the body as JSON and passes resultCode and msg to handleResultCode.
 * With code 100 it also maps the body through Gson into BattleDetail and keeps its data as the
 * activity's battle. Parse errors report code 444 and network failures report 555, and both show
 * the detail as failed. onFinish closes the dialog, reveals parentLayout and calls
 * onRequestFinished.
 */
package com.lormenia.qwb.activity;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.BattleDetail;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BattleDetailResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final BattleDetailActivity activity;

    BattleDetailResponseHandler(BattleDetailActivity battleDetailActivity) {
        activity = battleDetailActivity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.tipDialog.dismiss();
        activity.parentLayout.setVisibility(View.VISIBLE);
        activity.onRequestFinished();
    }

    @Override
    public void onSuccess(int statuscode, Header[] headers, byte[] bytes) {
        // Bytes are decoded with the platform default charset.
        String s = new String(bytes);
        Logger.logError("battle_detail:" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            // If resultCode or msg is missing, getInt or getString throws JSONException, and
            // control jumps to the 444 branch before any detail is shown.
            activity.handleResultCode(jsonObject.getInt("resultCode"), jsonObject.getString("msg"));
            // Only code 100 stores battle and fills the detail view.
            if (jsonObject.has("resultCode") && jsonObject.getInt("resultCode") == 100) {
                Gson gson = new Gson();
                BattleDetail battleDetail = gson.fromJson(s, BattleDetail.class);
                activity.battle = battleDetail.data;
                activity.showBattleDetail(true, battleDetail.data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showBattleDetail(false, null);
            activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.showBattleDetail(false, null);
        activity.handleResultCode(555, activity.getString(R.string.net_error));
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.tipDialog.show();
    }
}
