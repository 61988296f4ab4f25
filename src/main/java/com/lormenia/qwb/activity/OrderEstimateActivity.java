/*
 * Hosts OrderEstimateFragment for the MarsOrder passed in the "flag" extra, adding it to the
 * left_menu_frame container. A registered KeyEventListener can take over the back key. Page visits
 * are reported through PageTracker in onPause and onResume.
 */
package com.lormenia.qwb.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.lormenia.qwb.R;
import com.lormenia.qwb.listener.KeyEventListener;
import com.lormenia.qwb.fragment.OrderEstimateFragment;
import com.lormenia.qwb.model.MarsOrder;
import com.lormenia.qwb.utils.PageTracker;

public class OrderEstimateActivity extends BaseSlidingFinishActivity {

	private KeyEventListener keyListener;
	private final String pageName = OrderEstimateActivity.class.getSimpleName();

	private MarsOrder order;
	private FragmentManager fragmentManager;

	/**
	 * Reuses a fragment already held by the manager under its TAG, such as one restored after
	 * recreation, and builds a new one only when none exists; commitAllowingStateLoss lets the
	 * commit go through even after state has been saved.
	 */
	private void showFragment() {
		OrderEstimateFragment fragment = (OrderEstimateFragment) fragmentManager
				.findFragmentByTag(OrderEstimateFragment.TAG);
		if (fragment == null) {
			fragment = OrderEstimateFragment.newInstance(order);
			fragmentManager.beginTransaction()
					.add(R.id.left_menu_frame, fragment, OrderEstimateFragment.TAG)
					.commitAllowingStateLoss();
		} else {
			fragmentManager.beginTransaction().show(fragment)
					.commitAllowingStateLoss();
		}
	}

	public void setKeyListener(KeyEventListener listener) {
		keyListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);

		order = (MarsOrder) getIntent().getParcelableExtra("flag");
		fragmentManager = getSupportFragmentManager();
		showFragment();

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is always reported as consumed and never reaches the default handling, so without a
		// listener it does nothing here; other keys return the superclass result.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (keyListener != null) {
				keyListener.onKeyDown(keyCode, event);
			}
			break;
		default:
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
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
