// Stand-in for the Baidu map SDK's BaiduMap: keeps the map type, centre, zoom, overlays and info window
// that the app sets; nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	int mapType = MAP_TYPE_NORMAL;
	boolean myLocationEnabled;
	LatLng center;
	float zoom = 12.0f;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	InfoWindow infoWindow;
	OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	/** A tap on a marker (there are no taps here: nothing is drawn). */
	public interface OnMarkerClickListener {

		boolean onMarkerClick(Marker marker);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMapStatus(MapStatusUpdate update) {
		center = update.target;
		if (update.zoom != null) {
			zoom = update.zoom;
		}
	}

	/** Moves at once: there is no drawing to animate. */
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		return overlay;
	}

	/** Removes all overlays and the info window. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}
}
