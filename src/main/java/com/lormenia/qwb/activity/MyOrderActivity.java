/*
 * Hosts one order list fragment in the frame layout, chosen once from the intent's "flag" extra.
 * Results from activities started by the seat order page's child fragments come back here first,
 * and are passed on to those children.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.MyOrderFragment;
import com.lormenia.qwb.fragment.SeatOrderFragment;
import com.lormenia.qwb.utils.PageTracker;

/**
 * My orders. The "flag" extra (OrderFlag) picks the first page: NETBAR_SEAT_ORDER opens the seat
 * orders, anything else the overview (MyOrderFragment). Order rows start the cancel page from here
 * (request code 21); its result goes on to the fragments.
 */
public class MyOrderActivity extends BaseBackActivity {
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);
		fragmentManager = getSupportFragmentManager();
		// On recreation the FragmentManager restores the fragment it already holds, so adding one
		// here would stack a second copy.
		if (savedInstanceState != null) {
			return;
		}
		Fragment fragment;
		String tag;
		// A missing extra yields null, which never equals NETBAR_SEAT_ORDER, so the overview
		// opens.
		if (getIntent().getSerializableExtra("flag") == OrderFlag.NETBAR_SEAT_ORDER) {
			fragment = SeatOrderFragment.newInstance();
			tag = SeatOrderFragment.pageTag;
		} else {
			fragment = MyOrderFragment.newInstance();
			tag = MyOrderFragment.pageTag;
		}
		// commitAllowingStateLoss lets the add go through even if the activity's state has already
		// been saved.
		PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment, tag)
				.commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the seat order page forwards results, and to its child fragments, not to itself.
		// When the overview was opened instead, the lookup returns null and nothing is passed on.
		SeatOrderFragment seatOrders = (SeatOrderFragment) fragmentManager.findFragmentByTag(SeatOrderFragment.pageTag);
		if (seatOrders != null) {
			for (Fragment child : seatOrders.getChildFragmentManager().getFragments()) {
				child.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
