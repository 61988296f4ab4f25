/*
 * Hosts NetbarEstimateFragment in the frame layout, added under its TAG only on a first create.
 * PageTracker is called in onResume and onPause.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.NetbarEstimateFragment;
import com.lormenia.qwb.utils.PageTracker;

/**
 * Review of a net bar after a visit. Hosts NetbarEstimateFragment, which reads the extras of this
 * activity's intent ("netbar_id", "flag", "orderID") and sets its result.
 */
public class NetbarEstimateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);
		// On recreation the FragmentManager restores the fragment, so adding it again would stack
		// a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.left_menu_frame, NetbarEstimateFragment.newInstance(), NetbarEstimateFragment.TAG)
					.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}
}
