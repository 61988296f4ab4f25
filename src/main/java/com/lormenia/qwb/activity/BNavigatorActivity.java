/*
 * Hosts a turn-by-turn navigation screen from the navigation SDK. onCreate builds the map view,
 * hands it with the intent extras to the BNavigator singleton, shows the view it returns and
 * starts guidance, then wires the speech and route-plan listeners. The lifecycle callbacks forward
 * back presses, configuration changes, pause and resume to the SDK singletons. onDestroy tears the
 * navigator down and clears the route planner's observer.
 */
package com.lormenia.qwb.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.baidu.navisdk.comapi.tts.BNavigatorTTSPlayer;
import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.lormenia.qwb.AppSettings;
import com.tendcloud.tenddata.TCAgent;

public class BNavigatorActivity extends Activity {
	private static final String logTag = BNavigatorActivity.class
			.getSimpleName();
	/**
	 * These listener objects are created once per activity instance with this activity passed in,
	 * and are handed to the SDK in onCreate.
	 */
	private IBNTTSPlayerListener ttsPlayerListener = new NavTtsListener(this);
	private RoutePlanObserver.IJumpToDownloadListener jumpToDownloadListener = new JumpToDownloadListener(
			this);
	private IBNavigatorListener navigatorListener = new NavigatorListener(this);

	@Override
	public void onBackPressed() {
		// Back presses go only to the navigator. super is not called, so the activity does not
		// finish here by itself.
		BNavigator.getInstance().onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		BNavigator.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppSettings.getInstance().register(this);
		// Older platforms need the shared map view recreated
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			BaiduNaviManager.getInstance().destroyNMapView();
		}
		MapGLSurfaceView mapGLSurfaceView = BaiduNaviManager.getInstance()
				.createNMapView(this);
		// init receives the launching intent's extras, so whatever the navigator needs must arrive
		// there. The view it returns becomes the whole content.
		View mView = BNavigator
				.getInstance()
				.init(this, getIntent().getExtras(), mapGLSurfaceView);
		setContentView(mView);
		BNavigator.getInstance().setListener(navigatorListener);
		// The listener is set before startNav, so it is already in place when guidance begins.
		BNavigator.getInstance().startNav();
		BNTTSPlayer.initPlayer();
		BNavigatorTTSPlayer.setTTSPlayerListener(ttsPlayerListener);
		BNRoutePlaner.getInstance().setObserver(
				new RoutePlanObserver(this, jumpToDownloadListener));
	}

	@Override
	protected void onDestroy() {
		// Destroys the navigator singleton and drops the route-plan observer that onCreate built
		// with this activity.
		BNavigator.destory();
		BNRoutePlaner.getInstance().setObserver(null);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The navigator is paused before super.onPause and resumed before super.onResume, while
		// the map controller is called after the activity's own callbacks.
		BNavigator.getInstance().pause();
		super.onPause();
		BNMapController.getInstance().onPause();
		com.umeng.a.g.b(logTag);
		com.umeng.a.g.a(this);
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		BNavigator.getInstance().resume();
		super.onResume();
		BNMapController.getInstance().onResume();
		com.umeng.a.g.a(logTag);
		com.umeng.a.g.b(this);
		TCAgent.onResume(this);
	}
}
