/*
 * Builds one HotSaleOrderStateFragment per OrderState when the adapter is constructed and serves
 * those same instances as pages. Page order follows the enum order, and titles supplies the tab
 * labels by the same index.
 */
package com.lormenia.qwb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lormenia.qwb.fragment.HotSaleOrderStateFragment;

import java.util.ArrayList;

/**
 * Pages are three HotSaleOrderStateFragments: unused, used and refunded orders.
 */
public class HotSaleOrderViewPageAdapter extends FragmentStatePagerAdapter {

	/**
	 * Must hold a title for every OrderState, in enum order, because getPageTitle indexes it with
	 * the page position.
	 */
	private ArrayList<String> titles;
	/**
	 * Filled once in the constructor; getCount comes from its size, not from the size of titles.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public HotSaleOrderViewPageAdapter(FragmentManager fm, ArrayList<String> tl) {
		super(fm);
		this.titles = tl;
		for (OrderState state : OrderState.values()) {
			fragments.add(HotSaleOrderStateFragment.newInstance(state));
		}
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
