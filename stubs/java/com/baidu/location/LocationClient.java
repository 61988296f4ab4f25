// Stand-in for the Baidu location SDK's LocationClient. There is no positioning here: start() reports, on the
// main thread, the fix given by the system properties qwb.location.latitude, .longitude, .street and .street_number
// (the prefix LocationUtils reads).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		final BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("qwb.location.latitude", "39.9087")),
				Double.parseDouble(System.getProperty("qwb.location.longitude", "116.3975")), System.getProperty("qwb.location.street", ""),
				System.getProperty("qwb.location.street_number", ""));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
