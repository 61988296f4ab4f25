/*
 * Hosts NetbarUnknownDetailFragment in the frame layout and adds it only on a first create.
 * PageTracker is called in onResume and onPause.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.NetbarUnknownDetailFragment;
import com.lormenia.qwb.utils.PageTracker;

/**
 * Page of a net bar that no owner has claimed yet. Hosts NetbarUnknownDetailFragment, which reads
 * the "netbar_id" extra of this activity's intent.
 */
public class NetBarUnknowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);
		// A recreated activity gets its fragment back from the FragmentManager.
		if (savedInstanceState == null) {
			// Adding under NetbarUnknownDetailFragment.TAG makes the fragment reachable through
			// findFragmentByTag.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.left_menu_frame, NetbarUnknownDetailFragment.newInstance(),
							NetbarUnknownDetailFragment.TAG)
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
