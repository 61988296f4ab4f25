/*
 * Feeds the unpaid income list. fastjson parses the body's data field into DataEntity rows, stores
 * them on the fragment's items, and passes them to showList, or passes null when there are none.
 */
package com.lormenia.qwb.sport.fragment;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.lormenia.qwb.R;
import com.lormenia.qwb.sport.model.SportProfitOrderDetail;
import com.lormenia.qwb.utils.HttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply of Income/getIncomeList for the unpaid list: the "data" rows go to the list; an empty or
 * failed reply shows the empty view.
 */
class IncomeListCallback extends HttpResponseHandler {

    private final SportProfitNoPlayFragment fragment;

    IncomeListCallback(SportProfitNoPlayFragment fragment, String tag, boolean showError, Fragment owner) {
        super(tag, showError, owner);
        this.fragment = fragment;
    }

    @Override
    protected void sendSuccessMessage(String responseBody) {
        try {
            // A body that is not a JSON object, or whose data is not a row array, throws here and
            // shows the parse error instead. A null parse result also throws when getString is
            // called on it.
            fragment.items = JSON.parseArray(JSON.parseObject(responseBody).getString("data"),
                    SportProfitOrderDetail.DataEntity.class);
        } catch (Exception e) {
            fragment.showListWithMessage(null, R.string.parse_json_exception);
            return;
        }
        // Zero rows are passed as null, the same as a missing data field.
        fragment.showList(fragment.items != null && fragment.items.size() > 0 ? fragment.items : null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The base handler runs first, then the list is set to its empty state.
        super.onFailure(statusCode, headers, responseBody, error);
        fragment.showList(null);
    }
}
