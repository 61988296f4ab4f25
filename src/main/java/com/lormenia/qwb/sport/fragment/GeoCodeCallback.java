/*
 * Handles the address lookup reply for the manual venue form. On code 100 with data, the returned
 * lat and lng strings overwrite the fragment's coordinates and reverseGeocodeLocation marks them;
 * any other reply is shown as an error.
 */
package com.lormenia.qwb.sport.fragment;

import org.json.JSONObject;

/**
 * Reply of hall/get_lnglat: the typed address's coordinates become the venue's and are marked on
 * the map.
 */
class GeoCodeCallback extends FragmentReplyCallback<ManualInputNetBarFragment> {

    GeoCodeCallback(ManualInputNetBarFragment fragment, String tag) {
        super(fragment, tag);
    }

    @Override
    void onReply(JSONObject json, String body) throws Exception {
        JSONObject data = json.optJSONObject("data");
        if (json.getInt("resultCode") == 100 && data != null) {
            // A missing lat or lng becomes an empty string through optString.
            fragment.latitude = data.optString("lat");
            fragment.longitude = data.optString("lng");
            fragment.reverseGeocodeLocation();
        } else {
            fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
        }
    }
}
