/*
 * Turns the reply to a bank-card binding request into a toast and, on success, a reload of the
 * card form through the owning fragment's loadBankInfo. The base handler gets tag, showError and
 * owner unchanged.
 */
package com.lormenia.qwb.sport.fragment;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormenia.qwb.widget.ToastUtils;
import com.lormenia.qwb.utils.HttpResponseHandler;

/**
 * Reply of Income/setBankInfo: shows the server's message; on code 0 reloads the bank info so the
 * form shows the bound card.
 */
class BindBankCallback extends HttpResponseHandler {

    private final SportProfitBindBankCardFragment fragment;

    BindBankCallback(SportProfitBindBankCardFragment fragment, String tag, boolean showError, Fragment owner) {
        super(tag, showError, owner);
        this.fragment = fragment;
    }

    @Override
    protected void sendSuccessMessage(String responseBody) {
        JSONObject json = JSON.parseObject(responseBody);
        // A body that parses to null ends here, with no toast and no reload.
        if (json == null) {
            return;
        }
        ToastUtils.show(fragment.getActivity(), json.getString("msg"), 2000);
        if (json.getIntValue("code") == 0) {
            fragment.loadBankInfo();
        }
    }
}
