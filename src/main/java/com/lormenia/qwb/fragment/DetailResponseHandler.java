/*
 * Callback for the netbar details request. onSuccess shows resultCode and msg, parses the body
 * into a NetBarDetails stored on the fragment, and shows it when its code is 100. onFinish then
 * hides the adopt button and the header whenever the fragment's resultCode field is not 100.
 */
package com.lormenia.qwb.fragment;

import android.util.Log;
import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.NetBarDetails;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles the netbar details request.
 */
class DetailResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final NetbarUnknownDetailFragment fragment;

    DetailResponseHandler(NetbarUnknownDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // This reads the fragment's own resultCode field, not details.resultCode, so it holds
        // whatever value that field has when the request ends.
        if (fragment.resultCode != 100) {
            fragment.adoptButton.setVisibility(View.GONE);
            fragment.headerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String clazz = new String(bytes);
        Log.e(NetbarUnknownDetailFragment.TAG, clazz);
        Logger.logError(clazz);
        try {
            JSONObject json = new JSONObject(clazz);
            // A body missing resultCode or msg throws here and is reported as 444, so past this
            // line has("resultCode") is true.
            fragment.showResult(json.getInt("resultCode"), json.getString("msg"));
            if (json.has("resultCode")) {
                fragment.details = new Gson().fromJson(clazz, NetBarDetails.class);
                if (fragment.details.resultCode == 100) {
                    fragment.showDetails(fragment.details);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.isAdded()) {
                fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        if (fragment.isAdded()) {
            fragment.showResult(555, fragment.getString(R.string.net_error));
        }
    }

}
