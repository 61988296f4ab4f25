/*
 * Hosts the wallet pages in one container, left_menu_frame, and picks the fragment to show from
 * the flag and type extras. In onCreate, type 4 adds the coupon list and type 7 adds the balance
 * or real-name page chosen by flag, but only when there is no saved state. Without both extras,
 * the wallet page is shown instead, reused by tag if present. onNewIntent reuses the running
 * activity: it refreshes a page already on top, or stacks a new page over the hidden current one
 * with a back-stack entry. Every transaction here commits with commitAllowingStateLoss.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BalanceFragment;
import com.lormenia.qwb.fragment.CouponListFragment;
import com.lormenia.qwb.fragment.RealNameFragment;
import com.lormenia.qwb.fragment.WalletFragment;
import com.lormenia.qwb.utils.PageTracker;

public class WalletActivity extends BaseBackActivity {
	
	private static final String TAG = WalletActivity.class.getSimpleName();
	private FragmentManager fragmentManager;
	private String flag;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);
		fragmentManager = getSupportFragmentManager();
		Intent intent = getIntent();
		// Both extras must be present; when they are but type is neither 4 nor 7, no fragment is
		// added.
		if (intent.hasExtra("flag") && intent.hasExtra("type")) {
			flag = intent.getStringExtra("flag");
			type = intent.getIntExtra("type", -1);
			switch (type) {
			case 4:
				// On recreation the fragment manager restores the page it already held, so adding
				// again would stack a duplicate.
				if (savedInstanceState == null) addCouponFragment();
				break;
			case 7:
				if (savedInstanceState == null) showFragmentForFlag();
				break;
			}
		} else {
			showWalletFragment();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Unlike onCreate, nothing checks that the extras exist: type then falls back to -1, which
		// matches no case, and flag becomes null.
		flag = intent.getStringExtra("flag");
		type = intent.getIntExtra("type", -1);
		switch (type) {
		case 4:
			switchToCouponFragment();
			break;
		case 7:
			switchToRealNameFragment();
			break;
		}
	}

	/**
	 * If the coupon list is already on top, it is refreshed in place and "isnew" is cleared.
	 * Otherwise a new list is added over the hidden current fragment, or as the first page when
	 * the container is empty.
	 */
	private void switchToCouponFragment() {
		Fragment fragment = fragmentManager.findFragmentById(R.id.left_menu_frame);
		// A coupon list already on top is refreshed instead of being stacked a second time.
		if (fragment instanceof CouponListFragment) {
			((CouponListFragment) fragment).refresh();
			prefs.putBoolean("isnew", false);
		} else if (fragment == null) {
			addCouponFragment();
		} else {
			CouponListFragment couponListFragment = CouponListFragment.newInstance();
			PageTracker.beginTransaction(fragmentManager)
					.add(R.id.left_menu_frame, couponListFragment, CouponListFragment.FRAGMENT_TAG)
					.addToBackStack(null)
					.hide(fragment)
					.commitAllowingStateLoss();
		}
	}

	private void switchToRealNameFragment() {
		Fragment fragment = fragmentManager.findFragmentById(R.id.left_menu_frame);
		// With an empty container, the page is added as the first one, exactly as in onCreate.
		if (fragment == null) {
			showFragmentForFlag();
			return;
		}
		// String.valueOf turns a null flag into "null", so the switch never receives null and
		// matches no case.
		switch (String.valueOf(flag)) {
		case "1":
			// If the balance page is already on top, nothing happens.
			if (!(fragment instanceof BalanceFragment)) {
				BalanceFragment balanceFragment = BalanceFragment.newInstance();
				PageTracker.beginTransaction(fragmentManager)
					.add(R.id.left_menu_frame, balanceFragment, BalanceFragment.FRAGMENT_TAG)
					.addToBackStack(null)
					.hide(fragment)
					.commitAllowingStateLoss();
			}
			break;
		case "2":
		case "3":
			// Flag "2" gives state 3 and flag "3" gives state 2; an existing real-name page is
			// updated in place instead of being stacked.
			if (fragment instanceof RealNameFragment) {
				((RealNameFragment) fragment).showState("2".equals(flag) ? 3 : 2);
			} else {
				RealNameFragment realNameFragment = RealNameFragment.newInstance("2".equals(flag) ? 3 : 2);
				PageTracker.beginTransaction(fragmentManager)
						.add(R.id.left_menu_frame, realNameFragment, "real_name_has_authentication")
						.addToBackStack(null)
						.hide(fragmentManager.findFragmentById(R.id.left_menu_frame))
						.commitAllowingStateLoss();
			}
			break;
		}
	}

	private void showWalletFragment() {
		// Looked up by tag so that a fragment restored after recreation is shown rather than added
		// a second time.
		WalletFragment fragment = (WalletFragment) fragmentManager.findFragmentByTag(WalletFragment.FRAGMENT_TAG);
		if (fragment == null) {
			WalletFragment walletFragment = WalletFragment.newInstance();
			// Unlike the other pages, the wallet page goes through a plain transaction rather than
			// PageTracker.beginTransaction.
			fragmentManager.beginTransaction()
					.add(R.id.left_menu_frame, walletFragment, WalletFragment.FRAGMENT_TAG)
					.commitAllowingStateLoss();
		} else {
			fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Adds the coupon list as the container's first page, without a back-stack entry.
	 */
	private void addCouponFragment() {
		CouponListFragment couponListFragment = CouponListFragment.newInstance();
		PageTracker.beginTransaction(fragmentManager)
				.add(R.id.left_menu_frame, couponListFragment, CouponListFragment.FRAGMENT_TAG)
				.commitAllowingStateLoss();
	}

	private void showFragmentForFlag() {
		// A flag other than "1", "2" or "3", null included, adds nothing.
		switch (String.valueOf(flag)) {
		case "1":
			BalanceFragment balanceFragment = BalanceFragment.newInstance();
			PageTracker.beginTransaction(fragmentManager)
					.add(R.id.left_menu_frame, balanceFragment, BalanceFragment.FRAGMENT_TAG)
					.commitAllowingStateLoss();
			break;
		case "2":
		case "3":
			RealNameFragment realNameFragment = RealNameFragment.newInstance("2".equals(flag) ? 3 : 2);
			PageTracker.beginTransaction(fragmentManager)
					.add(R.id.left_menu_frame, realNameFragment, "real_name_has_authentication")
					.commitAllowingStateLoss();
			break;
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
