/*
 * Keeps one shared LocationClient. getInstance creates it with the application context on first
 * use and registers the manager as its listener; start and stop switch the fixes on and off; close
 * tears everything down so that a later getInstance builds a fresh client. Each fix is committed
 * to the preferences before the handler is told, so code woken by the message already finds the
 * new coordinates.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.activity.BaiduMapActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's location fix and its caches: a Baidu LocationClient whose fixes are kept in the
 * "location" preferences that LocationUtils reads (and passed to the Handler given last, as
 * message what 1 with the BDLocation), the image caches, and the map page.
 */
public class CacheManager implements BDLocationListener {

	private static CacheManager instance;

	private final LocationClient client;

	private Handler handler;

	private CacheManager(Context context) {
		client = new LocationClient(context);
		client.registerLocationListener(this);
	}

	/** A non-null handler replaces the one that receives the fixes. */
	public static synchronized CacheManager getInstance(Handler handler) {
		// The application context keeps the singleton from holding a screen. A null handler keeps
		// the current one, so only close clears it.
		if (instance == null) {
			instance = new CacheManager(QwbApp.getContext());
		}
		if (handler != null) {
			instance.handler = handler;
		}
		return instance;
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}

	/** Stops locating for good; the next getInstance makes a new manager. */
	public void close() {
		client.stop();
		handler = null;
		// instance is cleared under the same class lock getInstance holds, so the two cannot
		// interleave.
		synchronized (CacheManager.class) {
			instance = null;
		}
	}

	/** Empties the image caches in memory and on disk. */
	public void clear() {
		ImageLoader loader = ImageLoader.getInstance();
		// When ImageLoader was never initialized, nothing is cleared.
		if (loader.isInited()) {
			loader.clearMemoryCache();
			loader.clearDiskCache();
		}
	}

	/** True when the system lets the app locate by GPS or by network. */
	public static boolean isLocationEnabled() {
		LocationManager manager = (LocationManager) QwbApp.getContext().getSystemService(Context.LOCATION_SERVICE);
		return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	/** Opens the map page on a place, given as its address ("location") in a city. */
	public static void openMap(Context context, String location, String city) {
		Intent intent = new Intent(context, BaiduMapActivity.class);
		intent.putExtra("location", location);
		intent.putExtra("city", city);
		context.startActivity(intent);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		// commit writes synchronously, on whichever thread the fix arrives; the coordinates are
		// stored as decimal text.
		QwbApp.getContext().getSharedPreferences("location", Context.MODE_PRIVATE).edit()
				.putString("latitude", String.valueOf(location.getLatitude()))
				.putString("longitude", String.valueOf(location.getLongitude())).commit();
		if (handler != null) {
			// The BDLocation travels as the message's obj and is handled on the handler's thread.
			handler.obtainMessage(1, location).sendToTarget();
		}
	}
}
