/*
 * On a tap, hides the map info window and opens a page for the net bar in headPhoto. A claim of
 * "1" leads to NetBarDetailActivity with the id as mNetbarID. Any other value leads to
 * NetBarUnknowActivity with the id as netbar_id.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;

import com.baidu.mapapi.map.InfoWindow;

class NetBarInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    final BaiduMapActivity activity;

    NetBarInfoWindowClickListener(BaiduMapActivity baiduMapActivity) {
        activity = baiduMapActivity;
    }

    @Override
    public void onInfoWindowClick() {
        activity.baiduMap.hideInfoWindow();
        String claim = activity.headPhoto.claim;
        // Calling equals on the literal sends a null claim to the else branch.
        if ("1".equals(claim)) {
            Intent intent = new Intent(activity, NetBarDetailActivity.class);
            intent.putExtra("mNetbarID", activity.headPhoto.id);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, NetBarUnknowActivity.class);
            intent.putExtra("netbar_id", activity.headPhoto.id);
            activity.startActivity(intent);
        }
    }
}
