package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MatchActivity;
import com.lormenia.qwb.activity.MatchDetailActivity;
import com.lormenia.qwb.activity.SelectCityActivity;
import com.lormenia.qwb.adapter.MatchAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.interfaces.ViewClickListener;
import com.lormenia.qwb.model.Battle;
import com.lormenia.qwb.model.BattleArray;
import com.lormenia.qwb.receiver.LocationChangedReceiver;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.AnalyticsEvent;
import com.lormenia.qwb.utils.AnalyticsUtils;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

import zrc.widget.ZrcListView;

/**
 *  约战列表Fragment
 */
public class MatchFragment extends BaseFragmentByListView implements zrc.widget.y{
	
    public static final String TAG = MatchFragment.class.getName();
	/**
	 * 约战列表
	 */
	List<Battle> battles;
	
	/**
	 * 城市名
	 */
	String city="";

	ViewClickListener listener = new MatchClickListener(this);

	private LocationChangedReceiver locationReceiver;
	private double longitude;
	private double latitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment.
		registerLocationReceiver();		
        adapter = new MatchAdapter(context);
	}
	@Override
	public void initTitle(LayoutInflater inflater,
			ViewGroup parent) {
	}
	
	@Override
	public void initContent(LayoutInflater inflater,
			ViewGroup parent) {
		super.initContent(inflater, parent);
		listView.setOnItemClickListener(this);
		initListView(10, false);
	}
	
	@Override
	public void initEmptyView(LayoutInflater inflater) {
		emptyView = new MyNoneDataViewByCenterImg(context);
	    emptyViewController=(EmptyStateView)emptyView;
		container.addView(emptyView,0);
		setEmptyViewType(context, 3);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		city = QwbApp.getInstance().getCity(context);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.m();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(locationReceiver);
	}
	
	
	@Override
	protected void loadPage(int page) {

		if (!NetworkUtils.isNetworkAvailable(context)) {
			loadCachedData();
		} else {
			longitude=LocationUtils.getLongitude(context);
			latitude=LocationUtils.getLatitude(context);
			// 未能定位时不请求列表
			if(0==latitude && 0==longitude){
				ToastUtils.show(context, getString(R.string.netbar_unable_to_locate), 2000);
				setData((List) null);
				return;
			}else{
				RequestParams p = getRequestParams();
				p.put("city", city);
				p.put("lng", longitude);
				p.put("lat", latitude);
				p.put("ac", "match");
				p.put("operate", "list");
				Logger.logDebug("longitude="+LocationUtils.getLongitude(context)+",   latitude="+LocationUtils.getLatitude(context));
				NetworkUtils.post(p,new MatchListResponseHandler(this, TAG));
			}
		}
	}
	
	public void loadCachedData(){
	    try {
	            // The cache key includes the city, so each city reads its own entry. Unlike the
	            // order list, any non-null data array, even an empty one, replaces battles. A
	            // failure removes that city's entry.
	            showResult(555, getString(R.string.connect_fail));
                String cache=this.cache.get(TAG + city + getCacheKeySuffix());
                if(!TextUtils.isEmpty(cache)){
                  BattleArray matchJoinArray=new Gson().fromJson(cache, BattleArray.class);
                  if(null!=matchJoinArray && null!=matchJoinArray.data){
                	  totalCount=matchJoinArray.data.size();
                	  battles=matchJoinArray.data;
                  }
                }

	        setData(battles);
        } catch (Exception e) {
           this.cache.remove(TAG+city+getCacheKeySuffix());
           Logger.logInfo(e.toString());
        }		
	}

	@Override
	public void a(ZrcListView parent, View view,
			int position, long id) {
		// Clicks are ignored unless canClick is set. The battle is read from the parent's adapter,
		// and only its id is sent to the detail screen.
		if(canClick){
			Intent intent=new Intent(context, MatchDetailActivity.class);
			Battle battle=(Battle) parent.getAdapter().getItem((int) position);
			intent.putExtra("battle_id", battle.id);
			 startActivityForResult(intent, 102);	
		}		
	}
	
	
	 @Override
	    public void onActivityResult(int requestCode, int resultCode,
	            Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 Logger.logInfo(TAG+requestCode+":"+resultCode);
		 // 100 is city selection, which needs non-null data, takes its "city" extra and refreshes.
		 // 101 (create match) and 102 (battle detail) refresh only when resultCode is -1, which is
		 // Activity.RESULT_OK.
		 switch (requestCode) {
		 case 100:
			if(data!=null){
				city=data.getStringExtra("city");
				refresh(true);
			}
			break;
		 case 101:
		 case 102:
			if(resultCode==-1){
				refresh(true);
			}		
			break;
		 default:
			break;
		 }
	 }
	
    final void selectCity() {
    	startActivityForResult(new Intent(context,
    			SelectCityActivity.class), 100);
    }
    
	 private void registerLocationReceiver() {
	        locationReceiver=new LocationChangedReceiver(MatchFragment.this);
	        IntentFilter intentFilter=new IntentFilter();
	        intentFilter.addAction("com.lormenia.qwb.receiver.LocationChangedReceiver");
	        context.registerReceiver(locationReceiver, intentFilter);
	    }
	 
	final void startMatchEdit() {
		// Proceeds only when checkLogin returns true. It then records the submit event and opens
		// MatchActivity with MatchEditFragment.TAG as its "flag".
		if(AccountManager.checkLogin(context, true)){
			AnalyticsUtils.onEvent(context, AnalyticsEvent.yuezhan_btn_summit);
			Intent intent=new Intent(context, MatchActivity.class);
			intent.putExtra("flag", MatchEditFragment.TAG);
			startActivityForResult(intent, 101);
		}
	}


	@Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context,TAG);
        String cityResume=QwbApp.getInstance().getCity(context);
        // When the app's city differs from the stored one, for example after it changes elsewhere,
        // the stored city is replaced and the list is reloaded.
        if(!cityResume.equals(city)){
        	city = cityResume;      	
	      	refresh(true); 
        }
    }

    @Override
	public void onPause() {
		super.onPause();
        PageTracker.onPageEnd(context,TAG);
	}
}
