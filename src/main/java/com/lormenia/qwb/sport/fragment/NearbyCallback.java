/*
 * Loads the venue search results page by page. onSuccess parses the body twice, first with
 * org.json for resultCode and msg, then with Gson into NetBarArray, and updates the adapter and
 * pull indicators according to the fragment's page. Both success and failure end in
 * updateLoadState, which gets the result saved through saveResult.
 */
package com.lormenia.qwb.sport.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of a page of venues (nearbyList): page 1 replaces the rows of the venue list, a later page
 * is added; a short page ends loading more. The state (code 0 or 100) then goes to updateLoadState.
 */
class NearbyCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

    private final TaskSearchNetBatFragment fragment;
    private final String tag;

    NearbyCallback(TaskSearchNetBatFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        // A detached fragment skips everything, including updateLoadState.
        if (!fragment.isAdded()) {
            return;
        }
        String body = new String(bytes);
        try {
            JSONObject json = new JSONObject(body);
            // The result is saved first, so updateLoadState sees it even if parsing the rows later
            // throws.
            fragment.saveResult(json.getInt("resultCode"), json.optString("msg"));
            if (json.getInt("resultCode") == 100) {
                fragment.netBars = new Gson().fromJson(body, NetBarArray.class).data;
                // Page 1 resets the adapter's data, reattaches the adapter and ends a
                // pull-to-refresh; any other page appends its rows and ends a load-more.
                if (fragment.page == 1) {
                    fragment.recommendAdapter.setData(fragment.netBars);
                    fragment.listView.setAdapter(fragment.recommendAdapter);
                    fragment.listView.setRefreshSuccess();
                } else {
                    fragment.recommendAdapter.addItems(fragment.netBars);
                    fragment.listView.setLoadMoreSuccess();
                }
                // A page shorter than PageConfig.PAGE_SIZE is treated as the last one. For
                // example, if PAGE_SIZE were 10, a page of 7 rows stops loading more and a page of
                // 10 keeps the footer. A null data list throws here and lands in the catch.
                if (fragment.netBars.size() < PageConfig.PAGE_SIZE) {
                    fragment.listView.stopLoadMore();
                } else {
                    fragment.listView.startLoadMore();
                }
            }
        } catch (Exception e) {
            Logger.log(tag, e.toString());
            // updateLoadState then gets code 0 with the exception text as the message.
            fragment.saveResult(0, e.toString());
        }
        fragment.updateLoadState();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        if (fragment.isAdded()) {
            ToastUtils.show(fragment.getActivity(), R.string.connect_fail, 2000);
            // The saved message is the error's string, or "null" when the error is null.
            fragment.saveResult(0, String.valueOf(error));
            fragment.updateLoadState();
        }
    }
}
