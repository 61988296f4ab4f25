// Stand-in for the Baidu map SDK's Marker: a marker made from MarkerOptions, with extra info attached by the app.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Marker extends Overlay {

	final MarkerOptions options;
	Bundle extraInfo;

	Marker(MarkerOptions options) {
		this.options = options;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
