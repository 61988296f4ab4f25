/*
 * Hosts SelectCityFragment inside left_menu_frame and passes pause and resume to PageTracker. The
 * fragment is added only on a fresh start, because after recreation the FragmentManager restores
 * the one already added.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.SelectCityFragment;
import com.lormenia.qwb.utils.PageTracker;

public class SelectCityActivity2 extends BaseSlidingFinishActivity {
	
	private static final String pageName = SelectCityActivity2.class.getSimpleName();
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);
		fragmentManager = getSupportFragmentManager();
		if (savedInstanceState == null) {
			showCityFragment();
		}
	}
	
	private void showCityFragment() {
		// An existing fragment with the same tag is shown instead of being added twice;
		// commitAllowingStateLoss lets the commit run even after state is saved, and the change is
		// then lost on restore.
		Fragment fragment = fragmentManager.findFragmentByTag(SelectCityFragment.TAG);
		if (fragment == null) {
			SelectCityFragment cityFragment = SelectCityFragment.newInstance();
			fragmentManager.beginTransaction().add(R.id.left_menu_frame, cityFragment, SelectCityFragment.TAG)
					.commitAllowingStateLoss();
		} else {
			fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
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
