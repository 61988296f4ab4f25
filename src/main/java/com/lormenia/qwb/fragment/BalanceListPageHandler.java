/*
 * Handles the HTTP response for one page of the balance list. The parsed resultCode and msg go to
 * showResult. Codes 100 and 200 both parse the body into a WalletArray kept in ageView. Code 100
 * also caches the JSON per page, hides campaignView and calls showData, while 200 only dismisses
 * imageGrid. Any exception reports 444, and a transport failure reports 555 when the fragment is
 * attached.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.WalletArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class BalanceListPageHandler extends AsyncHttpResponseHandler {

    private final BalanceListFragment fragment;

    /**
     * 页码
     */
    private final int page;

    BalanceListPageHandler(BalanceListFragment fragment,
                                int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onFinish() {
        fragment.onRequestFinished();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                       byte[] responseBody) {
        try {
            String json = new String(responseBody);
            Logger.logError(json);
            JSONObject jsonObject = new JSONObject(json);
            fragment.showResult(jsonObject.getInt("resultCode"),
                    jsonObject.getString("msg"));
            // The branches test the field that showResult leaves, not the value just parsed from
            // the body.
            if (fragment.resultCode == 100 || fragment.resultCode == 200) {
                fragment.ageView = new Gson().fromJson(
                        json, WalletArray.class);
                if (fragment.resultCode == 100) {
                    // Page 3 is cached as "balance_list_3".
                    fragment.cache.put(
                            "balance_list_" + page, json);
                    fragment.campaignView
                            .setVisibility(View.GONE);
                    BalanceListFragment.showData(fragment,
                            true);
                } else if (fragment.resultCode == 200) {
                    // For code 200 the parsed page stays in ageView, but nothing from it is shown
                    // here.
                    fragment.imageGrid.dismiss();
                }
            }
        } catch (Exception e) {
            // Gson errors and missing keys end here as well as JSON syntax errors.
            Logger.logError(e.toString());
            e.printStackTrace();
            fragment.showResult(444, e.toString() + 11);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                       byte[] responseBody, Throwable error) {
        // getString needs an attached fragment, so late failures are ignored.
        if (fragment.isAdded()) {
            fragment.showResult(555,
                    fragment.getString(R.string.connect_fail));
        }
    }
}
