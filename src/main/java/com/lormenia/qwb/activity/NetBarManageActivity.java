/*
 * Hosts NetBarManageFragment in the netbar_manage_frame container and reports page start and end
 * to PageTracker on resume and pause.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.NetBarManageFragment;
import com.lormenia.qwb.utils.PageTracker;

public class NetBarManageActivity extends BaseSlidingFinishActivity {
	private FragmentManager fragmentManager;
	public final static String PAGE_NAME = NetBarManageActivity.class.getName();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netbar_manage);
		fragmentManager = getSupportFragmentManager();
		// Only a fresh start adds the fragment; after recreation the fragment manager restores it,
		// and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			showManageFragment();
		}
	}
	
	private void showManageFragment(){
		 NetBarManageFragment mNetBarManage = (NetBarManageFragment) fragmentManager
			.findFragmentByTag(NetBarManageFragment.fragmentTag);
		// The fragment is looked up by its tag so that an existing instance is shown rather than
		// duplicated. commitAllowingStateLoss lets the commit proceed even after state has been
		// saved.
		if(mNetBarManage == null){
			mNetBarManage = new NetBarManageFragment();			
			fragmentManager.beginTransaction()
			.add(R.id.netbar_manage_frame, mNetBarManage,NetBarManageFragment.fragmentTag)
			.commitAllowingStateLoss();
		}else{
			fragmentManager.beginTransaction()
			.show(mNetBarManage)
			.commitAllowingStateLoss();
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd(this, PAGE_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart(this, PAGE_NAME);
    }
}
