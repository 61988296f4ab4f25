/*
 * Serves two MatchListFragment pages whose list type comes from the group and the page position.
 */
package com.lormenia.qwb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lormenia.qwb.fragment.MatchListFragment;

/**
 * The two pages (open, over) of my battles: group 0 = the battles I published (list types 0, 1),
 * group 1 = the battles I accepted (list types 2, 3).
 */
public class MatchViewPagerAdapter extends FragmentPagerAdapter {

	private final int group;

	public MatchViewPagerAdapter(FragmentManager fm, int group) {
		super(fm);
		this.group = group;
	}

	@Override
	public Fragment getItem(int position) {
		// The type is group * 2 + position, so group 1, page 1 gives 3; the pager asks for a new
		// fragment only when it holds none for that page.
		return MatchListFragment.newInstance(group * 2 + position);
	}

	@Override
	public int getCount() {
		return 2;
	}
}
