/*
 * Hosts NetBarAdoptFragment in the frame layout and offers each key press to the fragment before
 * the default handling. The fragment field must point at the fragment on screen, since onKeyDown
 * calls it directly.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.NetBarAdoptFragment;
import com.lormenia.qwb.utils.PageTracker;

/**
 * Claim of a net bar by its owner. Hosts NetBarAdoptFragment, which loads the "offical_action_url"
 * page for the net bar "id" of this activity's intent. Keys go to the fragment first, so back
 * steps back through the page.
 */
public class NetBarAdoptActivity extends BaseActivity {

	private NetBarAdoptFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);
		// After recreation the FragmentManager already holds the fragment. Looking it up first
		// avoids a second copy and keeps the field on the instance that is shown.
		fragment = (NetBarAdoptFragment) getSupportFragmentManager().findFragmentById(R.id.left_menu_frame);
		if (fragment == null) {
			fragment = NetBarAdoptFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(R.id.left_menu_frame, fragment).commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment consumes a key by returning true. Only keys it declines reach the activity,
		// so back closes the screen only after the fragment lets it through.
		return fragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// PageTracker is called in onResume and onPause, so it always receives each resume
		// together with its pause.
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}
}
