/*
 * Parses the promoter list reply with fastjson and hands the result to the manager fragment. A
 * code 0 reply stores mode and the promoter rows on the fragment before showing them. An
 * unparsable body shows an empty list with a parse error message, and any other code shows an
 * empty list. A transport failure runs the base handling and then also shows an empty list.
 */
package com.lormenia.qwb.sport.fragment;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormenia.qwb.R;
import com.lormenia.qwb.sport.model.SportPromoteManager;
import com.lormenia.qwb.utils.HttpResponseHandler;

/**
 * Reply of promoter/manage: code 0 lists the promoters and sets whether more may be added (mode);
 * any other reply lists nothing.
 */
class PromoterListCallback extends HttpResponseHandler {

    private final SportPromoterManagerFragment fragment;

    PromoterListCallback(SportPromoterManagerFragment fragment, String tag, boolean showError, Fragment owner) {
        super(tag, showError, owner);
        this.fragment = fragment;
    }

    @Override
    protected void sendSuccessMessage(String responseBody) {
        try {
            JSONObject json = JSON.parseObject(responseBody);
            if (json != null && json.getIntValue("code") == 0) {
                fragment.mode = json.getIntValue("mode");
                // The same body is parsed a second time into SportPromoteManager to get typed
                // rows, and the fragment keeps them in items.
                fragment.items = JSON.parseObject(responseBody, SportPromoteManager.class).data;
                fragment.showList(fragment.items);
                return;
            }
        } catch (Exception e) {
            fragment.showListWithMessage(null, R.string.parse_json_exception);
            return;
        }
        // Reached when the parse result is null or the code is not 0.
        fragment.showList(null);
    }

    @Override
    public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
        // The base handling runs first; then the list is emptied.
        super.onFailure(statusCode, headers, responseBody, error);
        fragment.showList(null);
    }
}
