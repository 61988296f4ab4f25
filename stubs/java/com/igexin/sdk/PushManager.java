// Stand-in for Getui's PushManager: there is no push service here, so the calls are only logged.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Log.d("PushManager", "initialize");
	}

	public void turnOnPush(Context context) {
		Log.d("PushManager", "push on");
	}

	public void stopService(Context context) {
		Log.d("PushManager", "push stopped");
	}
}
