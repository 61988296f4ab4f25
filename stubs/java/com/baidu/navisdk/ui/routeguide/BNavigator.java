// Stand-in for the Baidu navigation SDK's BNavigator. There is no route guidance here: the navigation screen
// is the bare map view, and Back leaves it.
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class BNavigator {

	private static BNavigator instance;

	private Activity activity;
	private IBNavigatorListener listener;

	public static synchronized BNavigator getInstance() {
		if (instance == null) {
			instance = new BNavigator();
		}
		return instance;
	}

	public static synchronized void destory() {
		instance = null;
	}

	public View init(Activity activity, Bundle extras, MapGLSurfaceView mapView) {
		this.activity = activity;
		return mapView;
	}

	public void setListener(IBNavigatorListener listener) {
		this.listener = listener;
	}

	public void startNav() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void onBackPressed() {
		if (activity != null) {
			activity.finish();
		}
	}

	public void onConfigurationChanged(Configuration configuration) {
	}
}
