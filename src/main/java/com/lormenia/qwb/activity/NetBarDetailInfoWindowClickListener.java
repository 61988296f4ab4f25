/*
 * On a tap, hides the info window and opens NetBarDetailActivity for the net bar held in
 * headPhoto, passing its id as mNetbarID.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;

import com.baidu.mapapi.map.InfoWindow;

class NetBarDetailInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    final BaiduMapActivity activity;

    NetBarDetailInfoWindowClickListener(BaiduMapActivity baiduMapActivity) {
        activity = baiduMapActivity;
    }

    @Override
    public void onInfoWindowClick() {
        activity.baiduMap.hideInfoWindow();
        Intent intent = new Intent(activity, NetBarDetailActivity.class);
        intent.putExtra("mNetbarID", activity.headPhoto.id);
        activity.startActivity(intent);
    }
}
