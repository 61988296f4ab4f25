package com.lormenia.qwb.sport.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of hall/get_lnglat: the typed address's coordinates become the venue's and are marked on
 * the map.
 */
class GeoCodeCallback extends com.a.a.a.i {

    private final ManualInputNetBarFragment fragment;
    private final String tag;

    GeoCodeCallback(ManualInputNetBarFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] bytes) {
        if (!fragment.isAdded()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(bytes));
            JSONObject data = json.optJSONObject("data");
            if (json.getInt("resultCode") == 100 && data != null) {
                fragment.latitude = data.optString("lat");
                fragment.longitude = data.optString("lng");
                fragment.reverseGeocodeLocation();
            } else {
                fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
            }
        } catch (Exception e) {
            Logger.log(tag, e.toString());
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        if (fragment.isAdded()) {
            fragment.showResult(0, fragment.getString(R.string.connect_fail));
        }
    }
}
