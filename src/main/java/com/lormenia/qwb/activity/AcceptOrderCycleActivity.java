/*
 * Hosts a fragment in a dialog-style frame, chosen by the AcceptOrderFlag passed in the "flag"
 * extra. Only CYCLE does anything: it adds or reveals the cycle fragment with bottom slide
 * animations. Pause and resume are reported to PageTracker.
 */
package com.lormenia.qwb.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.AcceptOrderCycleNotCustomFragment;
import com.lormenia.qwb.utils.PageTracker;

public class AcceptOrderCycleActivity extends BaseBackActivity {
	private final String TAG = AcceptOrderCycleActivity.class.getSimpleName();
	private FragmentManager fragmentManager;
	private AcceptOrderFlag flag;

	private void showCycleFragment() {
		// Looking up by tag reuses a fragment already held by the manager, so a repeat call shows
		// it instead of adding a duplicate.
		AcceptOrderCycleNotCustomFragment aocf = (AcceptOrderCycleNotCustomFragment) fragmentManager.findFragmentByTag(AcceptOrderCycleNotCustomFragment.TAG);
		if (aocf == null) {
			aocf = AcceptOrderCycleNotCustomFragment.newInstance();
			PageTracker.beginTransaction(fragmentManager, R.anim.push_bottom_in, R.anim.push_bottom_out)
			.add(R.id.left_menu_frame, aocf, AcceptOrderCycleNotCustomFragment.TAG).commitAllowingStateLoss();
		} else {
			PageTracker.beginTransaction(fragmentManager, R.anim.push_bottom_in, R.anim.push_bottom_out)
			.show(aocf).commitAllowingStateLoss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame_dialog);

		PageTracker.addActivity(this);
		fragmentManager = getSupportFragmentManager();
		flag = (AcceptOrderFlag) getIntent().getSerializableExtra("flag");
		// A switch on a null enum throws, so callers must pass the "flag" extra.
		switch (flag) {
			case CYCLE: showCycleFragment(); break;
			default:break;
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
		PageTracker.onResume((Context) this);
	}
}
