/*
 * Serves the tabs of the circle home from a list of fragments, returning the fragment at each page
 * position.
 */
package com.lormenia.qwb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a user's circle home: one fragment per tab, in the order given.
 */
public class CircleHomePageAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public CircleHomePageAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
		super(fragmentManager);
		// The list is kept as given, not copied, so its size sets the page count and its order
		// sets the tab order.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
