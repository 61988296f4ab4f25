/*
 * Handles the request for the list of net bars shown on BaiduMapActivity. A non-empty body is
 * parsed with Gson. With resultCode 100 the list replaces netBarList, the raw JSON is saved in
 * cachePrefs under bar_distance, and onNetBarsLoaded runs. Any exception reports code 444 and a
 * transport failure reports 555. onFinish calls onNetBarRequestFinish afterwards in either case.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;

class NetBarListResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final BaiduMapActivity activity;

    NetBarListResponseHandler(BaiduMapActivity baiduMapActivity) {
        activity = baiduMapActivity;
    }

    @Override
    public void onFinish() {
        activity.onNetBarRequestFinish();
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        try {
            Logger.logInfo("----------baidumap----------requestsuccess-------------");
            Logger.logInfo(new String(bytes));
            String s = new String(bytes);
            if (s.length() > 0) {
                Gson gson = new Gson();
                // An empty body or a code other than 100 changes nothing and reports nothing.
                NetBarArray netBarArray = gson.fromJson(s, NetBarArray.class);
                if (netBarArray.resultCode == 100) {
                    activity.netBarList= netBarArray.data;
                    // The raw text is stored, not the parsed list, so readers of bar_distance must
                    // parse it again.
                    activity.cachePrefs.putString("bar_distance", s);
                    activity.onNetBarsLoaded();
                }
            }
        } catch (Exception e) {
            Logger.logInfo(BaiduMapActivity.TAG + e.toString());
            activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.handleResultCode(555, activity.getString(R.string.connect_fail));
    }
}
