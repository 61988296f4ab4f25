/*
 * Keeps the pager, the filter button and the page refresh in step with the selected tab. The tab
 * position indexes both the pager and tableBeans, so the tab order must match tableBeans.
 */
package com.lormenia.qwb.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lormenia.qwb.adapter.FragmentViewPagerAdapter;
import com.lormenia.qwb.utils.ParseUtils;

/**
 * A picked tab shows its page and lets it reload (refreshOnShow); the filter text shows only on
 * the video page (index 2), and leaving it closes an open filter.
 */
class DetailTabSelectedListener implements TabLayout.OnTabSelectedListener {

	final CompetitionDetailFragment fragment;

	DetailTabSelectedListener(CompetitionDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		fragment.viewPager.setCurrentItem(tab.getPosition());
		// The index field is text; only a value that parses to 2 marks the video tab that has the
		// filter.
		boolean videos = ParseUtils.toInt(fragment.tableBeans.get(tab.getPosition()).index) == 2;
		fragment.rightText.setVisibility(videos ? View.VISIBLE : View.GONE);
		if (!videos) {
			fragment.dismissFilter();
		}
		Fragment page = ((FragmentViewPagerAdapter) fragment.viewPager.getAdapter()).getItem(tab.getPosition());
		// A page that is not yet added is skipped.
		if (page instanceof BaseFragment && page.isAdded()) {
			((BaseFragment) page).refreshOnShow();
		}
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	/**
	 * Reselecting the current tab does nothing, so it does not refresh the page again.
	 */
	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}
}
