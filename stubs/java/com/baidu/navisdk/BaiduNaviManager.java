// Stand-in for the Baidu navigation SDK's BaiduNaviManager: makes and drops the navigation map view.
package com.baidu.navisdk;

import android.app.Activity;

import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class BaiduNaviManager {

	private static final BaiduNaviManager instance = new BaiduNaviManager();

	private MapGLSurfaceView mapView;

	public static BaiduNaviManager getInstance() {
		return instance;
	}

	public MapGLSurfaceView createNMapView(Activity activity) {
		mapView = new MapGLSurfaceView(activity);
		return mapView;
	}

	public void destroyNMapView() {
		mapView = null;
	}
}
