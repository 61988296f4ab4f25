/*
 * Click handler for a map info window; a tap only hides the window shown on the activity's Baidu
 * map.
 */
package com.lormenia.qwb.activity;

import com.baidu.mapapi.map.InfoWindow;

class CloseInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
    final BaiduMapActivity activity;

    CloseInfoWindowListener(BaiduMapActivity baiduMapActivity) {
        activity = baiduMapActivity;
    }

    @Override
    public void onInfoWindowClick() {
        activity.baiduMap.hideInfoWindow();
    }
}
