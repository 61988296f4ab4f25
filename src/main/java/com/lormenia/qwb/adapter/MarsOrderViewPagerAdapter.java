/*
 * Supplies five order-list pages, one per OrderStatus, in this order: to be confirmed, to be
 * payed, under way, finished, canceled. Titles come from the caller's list at the same index, so
 * that list needs five entries in the same order.
 */
package com.lormenia.qwb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lormenia.qwb.fragment.MarsOrderListFragment;
import com.lormenia.qwb.fragment.OrderStatus;

import java.util.ArrayList;

public class MarsOrderViewPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<String> titles;
	private ArrayList<Fragment> fragments;

	public MarsOrderViewPagerAdapter(FragmentManager fm,
			ArrayList<String> tl) {
		super(fm);
		this.titles = tl;
	
		// All five fragments are created up front here, so getItem only indexes into the list and
		// getCount is always five.
		fragments = new ArrayList<Fragment>();

		fragments.add(MarsOrderListFragment.newInstance(OrderStatus.TO_BE_CONFIRMED));
		
		fragments.add(MarsOrderListFragment.newInstance(OrderStatus.TO_BE_PAYED));
		
		fragments.add(MarsOrderListFragment.newInstance(OrderStatus.UNDER_WAY));
		
		fragments.add(MarsOrderListFragment.newInstance(OrderStatus.HAS_FINISHED));
		
		fragments.add(MarsOrderListFragment.newInstance(OrderStatus.HAS_CANCELED));
		
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

}
