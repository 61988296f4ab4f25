/*
 * Hosts ChangeCellphoneFragment in the left_menu_frame container, starting at the step tagged
 * "old". The fragment is added only on a fresh launch; after recreation the fragment manager
 * restores it. Pause and resume are reported to PageTracker.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.ChangeCellphoneFragment;
import com.lormenia.qwb.utils.PageTracker;

public class ChangeCellPhoneActivity extends BaseSlidingFinishActivity {

	FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);
		// Casting context requires it to be a FragmentActivity.
		fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
		if (savedInstanceState == null) {
			showOldPhoneFragment();
		}
	}

	/**
	 * 显示或者创建fragment
	 */
	private void showOldPhoneFragment() {
		ChangeCellphoneFragment fragment = (ChangeCellphoneFragment) fragmentManager
				.findFragmentByTag("old");
		// The fragment tagged "old" is reused if present. Otherwise one is created with "old" and
		// two empty strings and added under the same tag, so the next lookup finds it.
		// commitAllowingStateLoss lets the commit go through even after state has been saved.
		if (fragment == null) {
			fragment = ChangeCellphoneFragment.newInstance("old", "", "");
			fragmentManager.beginTransaction()
					.add(R.id.left_menu_frame, fragment, "old").commitAllowingStateLoss();
		} else {
			fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
		}
	}

	private static final String logTag = ChangeCellPhoneActivity.class.getSimpleName();

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

}
