/*
 * Pages over a fragment list supplied by the caller, titling each page from a parallel list at the
 * same index. Page count is the fragment list size, so the titles list needs at least that many
 * entries.
 */
package com.lormenia.qwb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter{

	private ArrayList<String> titles;
	private ArrayList<Fragment> fragments;
	/**
	 * Both lists are kept by reference, not copied.
	 */
	public FragmentViewPagerAdapter(FragmentManager fm,ArrayList tl,ArrayList<Fragment> fragmentList) {
		super(fm);
		titles = tl;
		fragments = fragmentList;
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
