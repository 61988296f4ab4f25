/*
 * Handles the banner request reply for FindingFragment. It parses the JSON, passes resultCode and
 * msg to showResult, and maps the body to a Banner with Gson. It then rebuilds bannerPictures from
 * the first data entry and calls showBanners. A reply that is not valid JSON is only logged and
 * leaves the list and the banner field as they were.
 */
package com.lormenia.qwb.fragment;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.model.Banner;
import com.lormenia.qwb.model.BannerData;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BannerCallback extends AsyncHttpResponseHandler {
    BannerCallback(FindingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        // Decodes the body with the platform default charset.
        String result = new String(data);
        Logger.logError("-------loop-----banner----------" + result);
        try {
            JSONObject obj = new JSONObject(result);
            // getInt and getString throw JSONException when resultCode or msg is missing, so such
            // a reply skips showResult, the Gson mapping and showBanners.
            int resultCode = obj.getInt("resultCode");
            String msg = obj.getString("msg");
            fragment.showResult(resultCode, msg);
            if (obj != null && obj.has("resultCode")) {
                Gson gson = new Gson();
                fragment.banner = gson.fromJson(result, Banner.class);
                // The list is cleared before it is refilled, so a code other than 100 leaves
                // bannerPictures empty when showBanners runs.
                fragment.bannerPictures.clear();
                if (fragment.banner.resultCode == 100 && !fragment.banner.data.isEmpty()) {
                    // Only data.get(0) is read. An empty list adds no banners.
                    BannerData d = fragment.banner.data.get(0);
                    // A slot is added only when it is present and has a non-empty image, so the
                    // list holds zero to four entries in slot order; for example, images in slots
                    // 1 and 3 only give two entries.
                    if (d.banner1 != null && !TextUtils.isEmpty(d.banner1.image))
                        fragment.bannerPictures.add(d.banner1);
                    if (d.banner2 != null && !TextUtils.isEmpty(d.banner2.image))
                        fragment.bannerPictures.add(d.banner2);
                    if (d.banner3 != null && !TextUtils.isEmpty(d.banner3.image))
                        fragment.bannerPictures.add(d.banner3);
                    if (d.banner4 != null && !TextUtils.isEmpty(d.banner4.image))
                        fragment.bannerPictures.add(d.banner4);
                    Logger.logInfo("-----------size-----------size-------" + fragment.bannerPictures.size());
                }
                fragment.showBanners();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logInfo(e.toString());
        }
    }

    /**
     * A failed request changes nothing on the fragment.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {

    }

    final FindingFragment fragment;
}
