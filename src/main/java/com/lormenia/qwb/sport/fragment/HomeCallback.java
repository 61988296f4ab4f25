/*
 * Refreshes the bank-card form and the profit summary from the income home reply. fastjson maps
 * the body onto SportMyProfit, and a code 0 result is stored on the fragment, redrawn, and pushed
 * to the hosting activity.
 */
package com.lormenia.qwb.sport.fragment;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.lormenia.qwb.sport.activity.SportActivity;
import com.lormenia.qwb.sport.model.SportMyProfit;
import com.lormenia.qwb.utils.HttpResponseHandler;

/**
 * Reply of Income/home after a card was bound: a code 0 reply redraws the form and the profit
 * screen below it.
 */
class HomeCallback extends HttpResponseHandler {

    private final SportProfitBindBankCardFragment fragment;

    HomeCallback(SportProfitBindBankCardFragment fragment, String tag, boolean showError, Fragment owner) {
        super(tag, showError, owner);
        this.fragment = fragment;
    }

    @Override
    protected void sendSuccessMessage(String responseBody) {
        SportMyProfit profit = JSON.parseObject(responseBody, SportMyProfit.class);
        // A null parse result or a nonzero code leaves the old profit and the screen untouched.
        if (profit != null && profit.code == 0) {
            fragment.profit = profit;
            fragment.refreshForm();
            // Only a SportActivity host gets the update; any other host, or no host, is skipped.
            if (fragment.getActivity() instanceof SportActivity) {
                ((SportActivity) fragment.getActivity()).updateMyProfit(profit);
            }
        }
    }
}
