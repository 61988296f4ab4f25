/*
 * Waits for an image to load, then builds a map info window at the given position and shows it.
 * The bitmap goes into infoImageView first, so the snapshot that BitmapDescriptorFactory.fromView
 * takes of infoView includes it. A tap on the window goes to the click listener passed in. Other
 * load events do nothing, so a failed load shows no window.
 */
package com.lormenia.qwb.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;

class InfoWindowLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final InfoWindow.OnInfoWindowClickListener clickListener;
    final BaiduMapActivity activity;
    final LatLng position;

    InfoWindowLoadListener(BaiduMapActivity baiduMapActivity, LatLng latLng, InfoWindow.OnInfoWindowClickListener onInfoWindowClickListener) {
        activity = baiduMapActivity;
        this.position = latLng;
        clickListener = onInfoWindowClickListener;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        activity.infoImageView.setImageBitmap(bitmap);
        // The y offset is minus a third of infoView's height, using integer division; a 90-pixel
        // view gives -30.
        activity.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(activity.infoView),
                position,
                -activity.infoView.getHeight() / 3,
                clickListener);
        activity.baiduMap.showInfoWindow(activity.infoWindow);
    }

    @Override
    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
