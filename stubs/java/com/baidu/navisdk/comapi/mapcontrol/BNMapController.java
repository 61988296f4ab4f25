// Stand-in for the Baidu navigation SDK's map controller: nothing is drawn, so pause and resume have nothing to do.
package com.baidu.navisdk.comapi.mapcontrol;

public class BNMapController {

	private static final BNMapController instance = new BNMapController();

	public static BNMapController getInstance() {
		return instance;
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
