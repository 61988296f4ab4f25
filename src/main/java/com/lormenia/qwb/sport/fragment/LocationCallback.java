/*
 * Receives location fixes and copies their latitude and longitude, as strings, into the manual
 * venue fragment, where a later address lookup overwrites them. The area text is built from
 * LocationUtils' province, city and district.
 */
package com.lormenia.qwb.sport.fragment;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lormenia.qwb.utils.LocationUtils;

/**
 * The user's position for the manual venue entry: kept as the venue's coordinates until an
 * address is looked up, and the user's area fills an empty area field.
 */
class LocationCallback implements BDLocationListener {

    private final ManualInputNetBarFragment fragment;

    LocationCallback(ManualInputNetBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Every fix overwrites the coordinates, including any set by an earlier lookup.
        fragment.latitude = String.valueOf(location.getLatitude());
        fragment.longitude = String.valueOf(location.getLongitude());
        // The area is filled only when the field exists, is empty, and the fragment still has an
        // activity, so text the user typed is never replaced.
        if (fragment.addressText != null && TextUtils.isEmpty(fragment.addressText.getText()) && fragment.getActivity() != null) {
            fragment.addressText.setText(LocationUtils.getProvince(fragment.getActivity())
                    + LocationUtils.getCity(fragment.getActivity()) + LocationUtils.getDistrict(fragment.getActivity()));
        }
    }
}
