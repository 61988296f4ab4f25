/*
 * When the info window is tapped, it hides whichever window BaiduMapActivity's map is showing;
 * nothing else changes.
 */
package com.lormenia.qwb.activity;

import com.baidu.mapapi.map.InfoWindow;

class DismissInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
    final BaiduMapActivity activity;

    DismissInfoWindowListener(BaiduMapActivity baiduMapActivity) {
        activity = baiduMapActivity;
    }

    @Override
    public void onInfoWindowClick() {
        activity.baiduMap.hideInfoWindow();
    }
}
