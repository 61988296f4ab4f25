/*
 * Tab-change hook for MainActivity that ignores which tab was chosen and calls updateRedDot.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.adapter.TabPagerAdapter;

/**
 * On every tab switch the "Me" tab's red dot is brought up to date with the stored flag.
 */
class TabChangeListener implements TabPagerAdapter.OnTabChangeListener {

	final MainActivity activity;

	TabChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(int index) {
		activity.updateRedDot();
	}
}
