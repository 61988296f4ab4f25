/*
 * Receives location fixes from the Baidu location client and turns each usable fix into state on
 * BaiduMapActivity and a marker on its map. A fix counts only when the map view exists, the street
 * text is non-empty and the longitude is non-zero. For such a fix, onLocationReceived runs, the
 * camera moves unless keepMapStatus is set, and a draggable marker tagged with flag 1 is added.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lormenia.qwb.utils.Logger;

public class LocationUpdateListener implements BDLocationListener {

    final BaiduMapActivity activity;

    public LocationUpdateListener(BaiduMapActivity baiduMapActivity) {
        activity = baiduMapActivity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null && activity.mapView != null) {
            // Coordinates and address are written to the activity even when the check below then
            // rejects the fix.
            activity.longitude = location.getLongitude();
            activity.latitude = location.getLatitude();
            activity.address = location.getStreet() + location.getStreetNumber();
            if (!TextUtils.isEmpty(activity.address) && activity.longitude != 0.0) {
                activity.onLocationReceived();
                activity.myLatLng = new LatLng(activity.latitude, activity.longitude);
                if (!activity.keepMapStatus) {
                    // Zoom level 14, animated over 50 ms.
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(activity.myLatLng, 14.0f);
                    activity.baiduMap.animateMapStatus(update, 50);
                }
                MarkerOptions markerOptions = new MarkerOptions().position(activity.myLatLng)
                        .icon(activity.myLocationIcon)
                        .zIndex(7).draggable(true);
                // Each accepted fix adds another marker; earlier ones are not removed here, and
                // the field holds the latest.
                activity.myLocationMarker = (Marker) (activity.baiduMap.addOverlay(markerOptions));
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 1);
                activity.myLocationMarker.setExtraInfo(bundle);
                Logger.logInfo("--------location----------click-------true----------");
            }
        }
    }
}
