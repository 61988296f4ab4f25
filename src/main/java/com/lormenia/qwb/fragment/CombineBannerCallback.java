/*
 * Handles the combined banner reply for FindingFragment. The JSON is checked for resultCode and
 * msg, mapped with Gson into combinedBanner, and the first three slots of the first data entry are
 * copied into combinePictures before showCombineBanners runs. No result is passed to showResult.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.model.Banner;
import com.lormenia.qwb.model.BannerData;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CombineBannerCallback extends AsyncHttpResponseHandler {

    CombineBannerCallback(FindingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        String result = new String(data);
        Logger.logInfo("------------combinebanner----------" + result);
        try {
            JSONObject obj = new JSONObject(result);
            // Both reads throw JSONException on a missing key, so such a reply never reaches Gson
            // or showCombineBanners; the values themselves are not used further.
            int resultCode = obj.getInt("resultCode");
            String msg = obj.getString("msg");
            if (obj != null && obj.has("resultCode")) {
                Gson gson = new Gson();
                fragment.combinedBanner = gson.fromJson(result, Banner.class);
                // Because the list is cleared first, a code other than 100, or a null or empty
                // data list, hands showCombineBanners an empty list.
                fragment.combinePictures.clear();
                if (fragment.combinedBanner.resultCode == 100 && fragment.combinedBanner.data != null
                        && !fragment.combinedBanner.data.isEmpty()) {
                    BannerData d = fragment.combinedBanner.data.get(0);
                    // Slots are added without null or image checks, so a reply of 100 with data
                    // always gives exactly three entries, possibly null.
                    fragment.combinePictures.add(d.banner1);
                    fragment.combinePictures.add(d.banner2);
                    fragment.combinePictures.add(d.banner3);
                    Logger.logInfo("-----------size-----------size-------" + fragment.bannerPictures.size());
                }
                fragment.showCombineBanners();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logInfo(e.toString());
        }
    }

    /**
     * A failure leaves combinedBanner and combinePictures as they were.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {

    }

    final FindingFragment fragment;
}
