/*
 * A tabbed channel of net bar specials. newInstance stores a SpecialType in the arguments,
 * onCreate reads it back, and initContent builds one tab per type and opens the tab at the type's
 * ordinal. Page starts and ends are reported to PageTracker under the full class name.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.SpecialViewPagerAdpter;
import com.lormenia.qwb.utils.PageTracker;

import java.util.ArrayList;

/**
 * 网吧活动频道: one tab of specials per SpecialType, opened at the type passed to newInstance.
 */
public class SpecialFragment extends BaseFragmentByFrameLayout {

	public static final String TAG = SpecialFragment.class.getName();

	/**
	 * Fixed at creation from the arguments; it chooses only the first tab.
	 */
	private SpecialType type;

	/**
	 * Use this factory: onCreate reads the "flag" argument and fails without it.
	 */
	public static SpecialFragment newInstance(SpecialType type) {
		SpecialFragment instance = new SpecialFragment();
		Bundle b = new Bundle();
		b.putSerializable("flag", type);
		instance.setArguments(b);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = (SpecialType) getArguments().getSerializable("flag");
	}

	/**
	 * Inside another fragment (the hot sale tab) the host's title bar is used; on its own screen
	 * the channel has its own.
	 */
	@Override
	public void initTitle(LayoutInflater inflater, ViewGroup parent) {
		if (getParentFragment() == null) {
			initTitle(inflater, parent, R.string.netbar_action);
		}
	}

	@Override
	public void initContent(LayoutInflater inflater, ViewGroup parent) {
		// The layout must contain view_pager and tablayout.
		contentView = inflater.inflate(R.layout.fragment_mars, parent, false);

		// Titles follow the page order SpecialViewPagerAdpter fixes.
		ArrayList<String> titles = new ArrayList<>();
		// Order matters: the index of each title must equal the ordinal of its SpecialType (ALL 0
		// … ANOTHER 4).
		titles.add(context.getString(R.string.special_all));
		titles.add(context.getString(R.string.special_recharge));
		titles.add(context.getString(R.string.special_hours));
		titles.add(context.getString(R.string.special_match));
		titles.add(context.getString(R.string.special_others));

		ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
		viewPager.setAdapter(new SpecialViewPagerAdpter(getChildFragmentManager(), titles));
		((TabLayout) contentView.findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
		// HOURS has ordinal 2, so the screen opens on the third tab, special_hours.
		viewPager.setCurrentItem(type.ordinal());
	}

	@Override
	public void initEmptyView(LayoutInflater inflater) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Together with onResume, this reports each visit of the channel as one page.
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}
}
