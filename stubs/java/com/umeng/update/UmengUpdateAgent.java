// Stand-in for Umeng's UmengUpdateAgent: there is no update service here, so an update check finds no update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	private static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		Log.d("UmengUpdateAgent", "no update service (wifi only: " + updateOnlyWifi + ")");
	}
}
