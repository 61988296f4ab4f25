/*
 * Shows a placeholder page for when location is unavailable, with a retry link. Tapping retry
 * opens the system location settings if CacheManager reports location as disabled; otherwise it
 * starts CacheManager, opens MainActivity and finishes. The back key logs the user out and exits
 * the app. An order-count receiver registered in onCreate is unregistered in onDestroy, which also
 * stops CacheManager.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.ActivityStack;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.CacheManager;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.PageTracker;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

public class MyLocationActivity extends BaseActivity implements View.OnClickListener,ActivityResultListener {

	private TextView retryText;
	public static final String TAG = MyLocationActivity.class
			.getSimpleName();
	
	private MyOrderCountReceiver orderCountReceiver;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_location);
		// The back arrow is hidden, so leaving this page goes through retry or the back key.
		findViewById(R.id.action_bar_back).setVisibility(View.GONE);
		((TextView) findViewById(R.id.action_bar_title))
				.setText(R.string.my_location);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_page);
		ll.setVisibility(View.VISIBLE);
		((TextView) ll.findViewById(R.id.tv_msg)).setText(R.string.un_location_retry);
		retryText = (TextView) ll.findViewById(R.id.noItems);
		retryText.setText(R.string.location_retry);
		retryText.setOnClickListener(this);
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		this.orderCountReceiver = OrderCountManager.registerReceiver(context,MyLocationActivity.this);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for the back key only. It logs out, exits the activity stack and stops the
		// push service before the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		QwbApp.getInstance().logout();
		MobclickAgent.onKillProcess(context);
		ActivityStack.getInstance().exitApp(context);
		PushManager.getInstance()
				.stopService(context);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onTaskResult(int requestCode, Intent result) {
		switch (requestCode) {
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Logger.logDebug(v.toString() + CacheManager.isLocationEnabled());
		switch (v.getId()) {
		case R.id.noItems:
			 if(!CacheManager.isLocationEnabled()){
				 Intent settings = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// Request code 0. Whether location was turned on is checked again only when
					// retry is next tapped.
					startActivityForResult(settings, 0);
				}else{
					// Started with a null Handler; the same getInstance call in onDestroy stops
					// it.
					CacheManager.getInstance((Handler) null).start();
					Intent intent=new Intent(this,MainActivity.class);
					startActivity(intent);
					finish();
				}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CacheManager.getInstance((Handler) null).stop();
		unregisterReceiver(orderCountReceiver);
	}
}
