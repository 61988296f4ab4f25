/*
 * Keeps the pager and the tab strip in step. The tab position is used directly as the pager index,
 * so tabs and pages must be in the same order.
 */
package com.lormenia.qwb.fragment;

import android.support.design.widget.TabLayout;

/**
 * The tabs of a user's circle home: the chosen tab turns its page and marks its title selected.
 */
class CircleHomeTabSelectedListener implements TabLayout.OnTabSelectedListener {

	final CircleHomePageFrgment fragment;

	CircleHomeTabSelectedListener(CircleHomePageFrgment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		fragment.viewPager.setCurrentItem(tab.getPosition());
		// Tabs without a custom view still turn the page but get no selected state.
		if (tab.getCustomView() != null) {
			tab.getCustomView().setSelected(true);
		}
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		if (tab.getCustomView() != null) {
			tab.getCustomView().setSelected(false);
		}
	}

	/**
	 * Tapping the current tab again does nothing.
	 */
	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}
}
