/*
 * Hosts a single MyAttentionFragment in R.id.left_menu_frame. The activity itself only adds or
 * shows that fragment and reports pause and resume to PageTracker.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.MyAttentionFragment;
import com.lormenia.qwb.utils.PageTracker;

public class MyAttentionActivity extends BaseSlidingFinishActivity {
	private static final String tag = MyAttentionActivity.class.getSimpleName();
	private FragmentManager fragmentManager;

	private void showAttentionFragment() {
		MyAttentionFragment fragment = (MyAttentionFragment) fragmentManager.findFragmentByTag(MyAttentionFragment.TAG);
		if (fragment == null) {
			fragment = MyAttentionFragment.newInstance();
			// commitAllowingStateLoss lets the commit go through even if the activity state has
			// already been saved, rather than throwing.
			fragmentManager.beginTransaction().add(R.id.left_menu_frame, fragment, MyAttentionFragment.TAG).commitAllowingStateLoss();
		} else {
			fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);
		fragmentManager = getSupportFragmentManager();
		// When the activity is recreated, the fragment manager restores the fragment itself.
		// Adding it only on a fresh start avoids a second copy.
		if (savedInstanceState == null) {
			showAttentionFragment();
		}
	}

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
