/*
 * Backs a two-page pager whose pages are built once in the constructor: position 0 is a
 * SpecialFragment given the name and token, and position 1 is a NetBarFragment given the id, name
 * and token.
 */
package com.lormenia.qwb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lormenia.qwb.fragment.NetBarFragment;
import com.lormenia.qwb.fragment.SpecialFragment;

import java.util.ArrayList;

public class ChannelAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public ChannelAdapter(FragmentManager fm, String id, String name,
			String token) {
		super(fm);
		fragments.add(SpecialFragment.newInstance(name, token));
		fragments.add(NetBarFragment.newInstance(id, name, token));
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The list holds two entries, so position 2 or above throws from the list lookup.
		return fragments.get(position);
	}
}
