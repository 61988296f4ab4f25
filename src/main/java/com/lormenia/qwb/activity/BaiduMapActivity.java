/*
 * A Baidu map screen with three entry modes, chosen in onCreate from intent extras. The nearby
 * mode waits for a location fix, then posts nearbyList, and onNetBarsLoaded adds one marker per
 * bar of netBarList, which must be set before it runs. The route mode builds a NetBar from extras
 * or fetches it by id, then calls onNetBarDetailLoaded. Every path ends in showBar, which centres
 * the map and passes an image-load listener along with the click listener to attach. The map view
 * follows the activity lifecycle, and the location client stops on destroy.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.PrefsHelper;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.List;

/**
 * Net bars on a map. Without extras it shows the net bars near the user's fix; a tap on a marker
 * shows the bar in an info window, and a tap on the window opens its page. With "isPlanRoute" it
 * shows the one bar to go to, given by its extras ("id", "name", "lat", "lng", ...) or by
 * "mNetbarID" (loaded with barDetails). With "location" and "city" (CacheManager.openMap) it
 * shows the bar of the city at that address.
 */
public class BaiduMapActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener {

	public static final String TAG = BaiduMapActivity.class.getSimpleName();

	MapView mapView;
	BaiduMap baiduMap;
	/** The bar shown in the info window. */
	NetBar headPhoto;
	/**
	 * onLocationReceived requests the nearby bars only while this is null.
	 */
	List<NetBar> netBarList;
	InfoWindow infoWindow;
	View infoView;
	ImageView infoImageView;
	double longitude, latitude;
	String address;
	LatLng myLatLng;
	Marker myLocationMarker;
	/** Set when the map shows a bar, so a location fix does not move the map away from it. */
	boolean keepMapStatus;
	BitmapDescriptor myLocationIcon;
	PrefsHelper cachePrefs;

	private BitmapDescriptor netBarIcon;
	private LocationClient locationClient;
	private View loadingView;
	private boolean planRoute;
	private String placeLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_map);
		setTitleText(R.string.label_tv_map);
		loadingView = findViewById(R.id.base_loading_progressbar);
		mapView = (MapView) findViewById(R.id.map_view);
		baiduMap = mapView.getMap();
		baiduMap.setOnMarkerClickListener(this);
		myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_my_location);
		netBarIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_netbar_map);
		infoView = View.inflate(this, R.layout.baidu_map_info_window, null);
		infoImageView = (ImageView) infoView.findViewById(R.id.iv_netbar_logo);
		cachePrefs = new PrefsHelper(this, "cache");

		Intent intent = getIntent();
		planRoute = intent.getBooleanExtra("isPlanRoute", false);
		placeLocation = intent.getStringExtra("location");
		// Example: isPlanRoute false with a "location" extra still sets this true. Fixes then
		// never trigger the nearby request, and the address mode loads its bars below instead.
		keepMapStatus = planRoute || placeLocation != null;
		// Route mode with coordinates in the extras needs no request. Without "lat" it fetches the
		// bar by "mNetbarID" instead.
		if (planRoute && intent.hasExtra("lat")) {
			headPhoto = new NetBar();
			headPhoto.id = intent.getIntExtra("id", 0);
			headPhoto.name = intent.getStringExtra("name");
			headPhoto.logoUrl_s = intent.getStringExtra("logoUrl_s");
			headPhoto.score = intent.getStringExtra("score");
			headPhoto.street = intent.getStringExtra("street");
			headPhoto.lat = intent.getStringExtra("lat");
			headPhoto.lng = intent.getStringExtra("lng");
			headPhoto.city = intent.getStringExtra("city");
			// The "type" extra is kept as claim.
			headPhoto.claim = intent.getStringExtra("type");
			onNetBarDetailLoaded();
		} else if (planRoute) {
			// A missing id defaults to 0, which is still posted.
			int id = intent.getIntExtra("mNetbarID", 0);
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("ac", "barDetails");
			params.put("type", 1);
			params.put("bid", id);
			NetworkUtils.post(params, new NetBarDetailsResponseHandler(this, id));
		} else if (placeLocation != null) {
			// The address mode requests with the passed city, not the located one. Bars whose
			// location equals the address are then shown in onNetBarsLoaded.
			requestNetBars(intent.getStringExtra("city"));
		}

		// Started in every mode. Fixes arrive through LocationUpdateListener, and the client is
		// stopped in onDestroy.
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new LocationUpdateListener(this));
		locationClient.start();
	}

	private void requestNetBars(String city) {
		loadingView.setVisibility(View.VISIBLE);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("ac", "nearbyList");
		params.put("city", city);
		// The coordinates come from LocationUtils, not from the fix held in this screen.
		params.put("lng", Double.valueOf(LocationUtils.getLongitude(this)));
		params.put("lat", Double.valueOf(LocationUtils.getLatitude(this)));
		NetworkUtils.post(params, new NetBarListResponseHandler(this));
	}

	/** A fix with an address: the nearby bars are loaded once, unless the map shows one bar. */
	final void onLocationReceived() {
		if (!keepMapStatus && netBarList == null) {
			requestNetBars(LocationUtils.getCity(this));
		}
	}

	final void onNetBarRequestFinish() {
		loadingView.setVisibility(View.GONE);
	}

	/** Puts a marker on each bar; the bar at the "location" address, if one was given, is shown. */
	final void onNetBarsLoaded() {
		for (int i = 0; i < netBarList.size(); i++) {
			NetBar bar = netBarList.get(i);
			Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(positionOf(bar))
					.icon(netBarIcon).zIndex(5));
			Bundle bundle = new Bundle();
			// The list index lets onMarkerClick find the bar again, so netBarList must keep its
			// order after the markers are added.
			bundle.putInt("index", i);
			marker.setExtraInfo(bundle);
			// If several bars match, the last one matched is shown, since each showBar call
			// replaces headPhoto and the map centre.
			if (placeLocation != null && placeLocation.equals(bar.location)) {
				showBar(bar, new NetBarInfoWindowClickListener(this));
			}
		}
	}

	/** The one bar to go to: its marker, the map on it and its info window. */
	final void onNetBarDetailLoaded() {
		// This marker has no extra info, so a click on it makes onMarkerClick return false.
		baiduMap.addOverlay(new MarkerOptions().position(positionOf(headPhoto)).icon(netBarIcon).zIndex(5));
		showBar(headPhoto, new NetBarDetailInfoWindowClickListener(this));
	}

	/** Centres the map on the bar and shows its info window once its logo has loaded. */
	private void showBar(NetBar bar, InfoWindow.OnInfoWindowClickListener clickListener) {
		headPhoto = bar;
		LatLng position = positionOf(bar);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(position, 16.0f));
		((TextView) infoView.findViewById(R.id.tv_netbar_name)).setText(bar.name);
		((TextView) infoView.findViewById(R.id.tv_netbar_address)).setText(bar.street);
		// The route mode gets InfoWindowLoadListener and the other modes
		// NetBarInfoWindowLoadListener. Both receive the position and the click listener to
		// attach.
		ImageLoader.getInstance().displayImage(bar.logoUrl_s, infoImageView, null, planRoute
				? new InfoWindowLoadListener(this, position, clickListener)
				: new NetBarInfoWindowLoadListener(this, position, clickListener));
	}

	private static LatLng positionOf(NetBar bar) {
		return new LatLng(NumberUtils.parseDoubleSafe(bar.lat), NumberUtils.parseDoubleSafe(bar.lng));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Bundle extra = marker.getExtraInfo();
		// Returning false leaves the click to the map's default handling.
		if (extra == null || !extra.containsKey("index")) {
			return false;
		}
		showBar(netBarList.get(extra.getInt("index")), new NetBarInfoWindowClickListener(this));
		return true;
	}

	final void handleResultCode(int resultCode, String msg) {
		// The code is neither stored nor checked; only msg is shown.
		ToastUtils.show(this, msg, 2000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		PageTracker.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Location updates stop before the map view is destroyed and released.
		locationClient.stop();
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}
}
