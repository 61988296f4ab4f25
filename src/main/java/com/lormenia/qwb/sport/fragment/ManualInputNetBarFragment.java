/*
 * Form for adding a net bar by hand: a name, a chosen area text and a detail address, with a Baidu
 * map showing the place. onCreate starts a location helper whose callback object gets this
 * fragment; reverseGeocodeLocation turns the latitude and longitude strings into an address lookup
 * on the GeoCoder. requestGeocode and addNetBar post the joined address to the server, and both
 * GeoCoder results drop a single marker, recenter the map and relabel the right action to confirm.
 * Map lifecycle calls are forwarded to the MapView, and onDestroy also releases the GeoCoder and
 * stops the location helper.
 */
package com.lormenia.qwb.sport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragment;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * 手动输入网吧Fragment
 */
public class ManualInputNetBarFragment extends BaseFragment implements OnGetGeoCoderResultListener {
    public static final String TAG = ManualInputNetBarFragment.class.getName();
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Created in onCreateView; onDestroy destroys it, so it assumes the view was built.
     */
    private GeoCoder geoCoder = null;
    EditText netbarNameEdit;
    EditText addressDetailEdit;
    TextView addressText;
    TextView rightActionText;
    private LatLng location;
    private RelativeLayout locationLayout;
    private ClickHandler clickListener = new NetBarClickListener(this);
    /**
     * Text coordinates read by reverseGeocodeLocation; nothing in this class assigns them.
     */
    String latitude;
    String longitude;
    LocationUtils locationHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
        // The helper is started before its listener is set.
        locationHelper = new LocationUtils(context);
        locationHelper.start();
        locationHelper.setListener(new LocationCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, the ViewStub inflation and the GeoCoder are set up only once, because a stub
        // cannot be found again after it has been inflated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_manual_input_netbar, container, false);
            setTitle(R.string.manually_enter_netbar);
            locationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_1);
            locationLayout.setOnClickListener(clickListener);
            // The title bar's right text starts as a search action; the geocode results change it
            // to confirm.
            rightActionText = (TextView) ((ViewStub) rootView.findViewById(R.id.vs_right_text)).inflate();
            rightActionText.setTextColor(getResources().getColor(R.color.text_title));
            rightActionText.setText(R.string.search);
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
            rightActionText.setOnClickListener(clickListener);

            netbarNameEdit = (EditText) rootView.findViewById(R.id.et_name);
            addressText = (TextView) rootView.findViewById(R.id.tv_netbar_name_address);
            addressDetailEdit = (EditText) rootView.findViewById(R.id.et_detail_address);

            mapView = (MapView) rootView.findViewById(R.id.baiduMap);
            initMap();
        }
        return rootView;
    }

    /**
     * 添加网吧的用户输入数据有效性检查
     */
    final boolean validateInput() {
        // Checks run in order and stop at the first empty field with a toast; the area text and
        // the detail field share the same message.
        if (TextUtils.isEmpty(netbarNameEdit.getText())) {
            ToastUtils.show(context, getString(R.string.match_alert_input_netbat), 1000);
            return false;
        } else if (TextUtils.isEmpty(addressText.getText())) {
            ToastUtils.show(context, getString(R.string.input_detail_address), 1000);
            return false;
        } else if (TextUtils.isEmpty(addressDetailEdit.getText())) {
            ToastUtils.show(context, getString(R.string.input_detail_address), 1000);
            return false;
        }
        return true;
    }

    final void requestGeocode() {
        RequestParams params = new RequestParams();
        params.put("ac", "hall");
        params.put("operate", "get_lnglat");
        // The address is the area text as shown plus the trimmed detail; for example "A" and "  B
        // " give "AB".
        params.put("address", addressText.getText().toString() + addressDetailEdit.getText().toString().trim());
        NetworkUtils.post(context, params, new GeoCodeCallback(this, TAG));
    }

    /**
     * 添加网吧
     */
    final void addNetBar() {
        RequestParams params = new RequestParams();
        params.put("ac", "hall");
        params.put("operate", "add_bars");
        params.put("cybercafe_name", netbarNameEdit.getText().toString().trim());
        params.put("cybercafe_address", addressText.getText().toString() + addressDetailEdit.getText().toString().trim());
        NetworkUtils.post(context, params, new AddNetBarCallback(this, TAG));
    }

    /**
     * 百度地图初始化
     */
    private void initMap() {
        // Removes the MapView's child at index 1, which depends on the child order the map SDK
        // creates.
        mapView.removeViewAt(1);
        mapView.showZoomControls(true);
        mapView.showScaleControl(true);

        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 定位到当前位置
        double currMapLongitude = LocationUtils.getLongitude(context);
        if (currMapLongitude != 0.0) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(LocationUtils.getLatitude(context), currMapLongitude));
            baiduMap.setMapStatus(mapStatusUpdate);
        }
        baiduMap.setMyLocationEnabled(true);
    }

    public void reverseGeocodeLocation() {
        if(!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            // Parsed as float and widened to double for LatLng; a non-numeric string throws
            // NumberFormatException.
            location = new LatLng(Float.valueOf(latitude), Float.valueOf(longitude));
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(location));
        }else {
            ToastUtils.show(context, getString(R.string.location_not_found_please_enter_again), 1000);
        }

    }

    @Override
    public void onPause() {
        // The MapView gets the lifecycle call before the fragment's own super call.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The MapView, the GeoCoder and the location helper are all released before
        // super.onDestroy.
        mapView.onDestroy();
        geoCoder.destroy();
        locationHelper.stop();
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error code only shows a toast and leaves the map and action text as
        // they were.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, R.string.location_not_found_please_enter_again,
                    Toast.LENGTH_LONG).show();
        } else {
            rightActionText.setText(R.string.confirm);
            // Clearing first keeps exactly one net bar marker on the map.
            baiduMap.clear();
            MarkerOptions markerOptions = new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_netbar_map));
            baiduMap.addOverlay(markerOptions);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, R.string.location_not_found_please_enter_again,
                    Toast.LENGTH_LONG).show();
        } else {
            // Same handling as the forward geocode: confirm label, one marker and recentering on
            // the result's location.
            rightActionText.setText(R.string.confirm);
            baiduMap.clear();
            MarkerOptions markerOptions = new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_netbar_map));
            baiduMap.addOverlay(markerOptions);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        }
    }
}
