/*
 * Hosts a ViewPager of BattleGodOrderListFragment pages, one per OrderStatus constant, with a
 * TabLayout tied to it. Tab titles and pages are both indexed by the constant's ordinal, so
 * titleRes must list the titles in OrderStatus declaration order. Activity results sent to this
 * fragment are forwarded to the page currently shown.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.FragmentViewPagerAdapter;

import java.util.ArrayList;

/**
 * 战神订单: my companion orders in five tabs, one per OrderStatus. The "flag" argument (an
 * OrderStatus) picks the tab shown first.
 */
public class BattleGodOrderFragment extends BaseFragment {

	public static final String TAG = BattleGodOrderFragment.class.getSimpleName();

	public static BattleGodOrderFragment newInstance(OrderStatus status) {
		BattleGodOrderFragment fragment = new BattleGodOrderFragment();
		Bundle args = new Bundle();
		args.putSerializable("flag", status);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_battle_god_order, container, false);
		setTitle(R.string.battle_god_order_title);
		int[] titleRes = {R.string.battle_god_order_to_be_confirmed, R.string.battle_god_order_to_be_payed,
				R.string.battle_god_order_under_way, R.string.battle_god_order_has_finished,
				R.string.battle_god_order_has_canceled};
		ArrayList<String> titles = new ArrayList<>();
		ArrayList<Fragment> pages = new ArrayList<>();
		for (OrderStatus status : OrderStatus.values()) {
			// titleRes has five entries, so OrderStatus may have at most five constants, in
			// matching order, or this lookup throws.
			titles.add(getString(titleRes[status.ordinal()]));
			pages.add(BattleGodOrderListFragment.newInstance(status));
		}
		ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		viewPager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), titles, pages));
		// Keeps every page alive, so each tab holds on to its list and loaded pages when the user
		// switches tabs.
		viewPager.setOffscreenPageLimit(pages.size());
		((TabLayout) rootView.findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
		// With no arguments or no flag, the first tab shows (item 0). A status with ordinal 3
		// opens the fourth tab.
		OrderStatus first = getArguments() == null ? null : (OrderStatus) getArguments().getSerializable("flag");
		if (first != null) {
			viewPager.setCurrentItem(first.ordinal());
		}
		return rootView;
	}

	/** The refund page answers here (its target must share its FragmentManager); the list shown opened it. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// rootView must exist by now. super is not called, so only the current page's
		// onActivityResult handles request codes 1 and 2.
		ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		((FragmentViewPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem())
				.onActivityResult(requestCode, resultCode, data);
	}
}
