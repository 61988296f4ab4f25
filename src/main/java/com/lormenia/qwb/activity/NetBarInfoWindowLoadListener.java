/*
 * Shows a net bar's info window once its image has loaded. onLoadingComplete sets the bitmap on
 * infoImageView before taking a snapshot of infoView with BitmapDescriptorFactory.fromView. It
 * anchors the window at position and gives it the click listener passed in, which decides what a
 * tap does. The window is stored in infoWindow and shown. Start, failure and cancel are ignored,
 * so no window appears if loading fails.
 */
package com.lormenia.qwb.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.lormenia.qwb.utils.Logger;

class NetBarInfoWindowLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final InfoWindow.OnInfoWindowClickListener clickListener;
    final BaiduMapActivity activity;
    final LatLng position;

    NetBarInfoWindowLoadListener(BaiduMapActivity baiduMapActivity, LatLng latLng, InfoWindow.OnInfoWindowClickListener onInfoWindowClickListener) {
        activity = baiduMapActivity;
        position = latLng;
        clickListener = onInfoWindowClickListener;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        activity.infoImageView.setImageBitmap(bitmap);
        // Integer division: a 100-pixel infoView gives a y offset of -33.
        activity.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(activity.infoView),
                position,
                -activity.infoView.getHeight() / 3,
                clickListener);
        activity.baiduMap.showInfoWindow(activity.infoWindow);
        Logger.logInfo("-----------------showNetBarInfowindow--------------");
    }

    @Override
    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
