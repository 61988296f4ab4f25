/*
 * Shows the current user's fans list by hosting a single MyFansFragment in fans_frame. onCreate
 * sets the layout, keeps the support fragment manager and calls showMyFans. showMyFans reuses a
 * fragment already registered under that fragment's tag, such as one restored after recreation,
 * and otherwise adds a new one.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.MyFansFragment;

/**
 * @className FansActivity.java
 * @Description 粉丝界面
 */
public class FansActivity extends BaseSlidingFinishActivity {
	public static final String TAG = FansActivity.class.getName();	
	private FragmentManager fragmentmanager; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);
		fragmentmanager = getSupportFragmentManager();
		showMyFans(); 
	}

	private void showMyFans() {
		MyFansFragment fansfragment = (MyFansFragment) fragmentmanager.findFragmentByTag(MyFansFragment.TAG);
		if (fansfragment == null) {
			fansfragment = new MyFansFragment();
			fragmentmanager.beginTransaction()
			.add(R.id.fans_frame, fansfragment, MyFansFragment.TAG)
			.commitAllowingStateLoss();
		} else {
			fragmentmanager
			.beginTransaction().show(fansfragment)
			.commitAllowingStateLoss();
		}
		
	}
	
	
	
}
