/*
 * Shows a five-tab pager of order lists and opens it on the tab that matches a given OrderStatus.
 * newInstance stores the status under "flag", and onCreate reads it back into a field that child
 * list fragments can read through getStatus(). initContent then builds the titles, the pager
 * adapter and the tabs, and selects the starting page. onResume and onPause report page start and
 * end to PageTracker under TAG.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.MarsOrderViewPagerAdapter;
import com.lormenia.qwb.interfaces.ViewClickListener;
import com.lormenia.qwb.utils.PageTracker;

import java.util.ArrayList;

/**
 *  战神订单界面Fragment
 */
public class MarsOrderFragment extends BaseFragmentByFrameLayout{

    public static final String TAG = MarsOrderFragment.class.getName();

	ViewPager viewPager;

	private TabLayout tabLayout;

	private MarsOrderViewPagerAdapter adapter;

	/**
	 * Null until onCreate runs; MarsOrderListFragment compares its own status with this value to
	 * decide whether it is the starting tab.
	 */
	private OrderStatus status;

	public OrderStatus getStatus() {
		return status;
	}

	public static MarsOrderFragment newInstance(OrderStatus m) {
		MarsOrderFragment instance = new MarsOrderFragment();
		Bundle b = new Bundle();
		b.putSerializable("flag", m);
		instance.setArguments(b);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This requires creation through newInstance, because getArguments() returns null when no
		// arguments were set.
		status = (OrderStatus)getArguments().getSerializable("flag");
	}

	@Override
	public void initTitle(LayoutInflater inflater,
			ViewGroup parent) {
		initTitle(inflater, parent, R.string.battle_god_order_title);
	}


	@Override
	public void initContent(LayoutInflater inflater,
			ViewGroup parent) {

		contentView = inflater.inflate(R.layout.fragment_mars, parent, false);

		tabLayout = (TabLayout)contentView.findViewById(R.id.tablayout);

		// The order here sets each page index: 0 to be confirmed, 1 to be paid, 2 under way, 3
		// finished, 4 cancelled. The switch below relies on the same order.
		ArrayList<String> titles = new ArrayList<>();
		titles.add(context.getResources().getString(R.string.battle_god_order_to_be_confirmed));
		titles.add(context.getResources().getString(R.string.battle_god_order_to_be_payed));
		titles.add(context.getResources().getString(R.string.battle_god_order_under_way));
		titles.add(context.getResources().getString(R.string.battle_god_order_has_finished));
		titles.add(context.getResources().getString(R.string.battle_god_order_has_canceled));

		viewPager = (ViewPager)contentView.findViewById(R.id.view_pager);

		adapter = new MarsOrderViewPagerAdapter(getChildFragmentManager(),titles);
		viewPager.setAdapter(adapter);
		// With five pages, a limit of 5 keeps every page alive once created, so switching tabs
		// does not rebuild the list fragments.
		viewPager.setOffscreenPageLimit(5);

		setupTabs(titles);

		// 根据传入的订单状态选中对应的页
		int page = 0;
		// Maps the status to its page, for example HAS_FINISHED to 3; any case not listed leaves
		// page 0.
		switch (status) {
		case TO_BE_CONFIRMED:
			page = 0;
			break;		
		case TO_BE_PAYED:
			page = 1;
			break;
		case UNDER_WAY:
			page = 2;
			break;
		case HAS_FINISHED:
			page = 3;
			break;
		case HAS_CANCELED:
			page = 4;
			break;
		}

		viewPager.setCurrentItem(page);
	}


	@Override
	public void initEmptyView(LayoutInflater inflater) {

	}

	/**
	 * Needs at least five titles and must run after viewPager and adapter are set, because it
	 * links the tabs to both.
	 */
	private void setupTabs(ArrayList<String> list) {
		tabLayout.addTab(tabLayout.newTab().a(list.get(0)), 0, true);
		tabLayout.addTab(tabLayout.newTab().a(list.get(1)), 1, false);
		tabLayout.addTab(tabLayout.newTab().a(list.get(2)), 2, false);
		tabLayout.addTab(tabLayout.newTab().a(list.get(3)), 3, false);
		tabLayout.addTab(tabLayout.newTab().a(list.get(4)), 4, false);

		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabsFromPagerAdapter(adapter);
		tabLayout.setOnTabSelectedListener(new MarsOrderTabSelectedListener(this));

	}

	ViewClickListener listener = new MarsOrderClickListener(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
        PageTracker.onPageEnd(context,TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
        PageTracker.onPageStart(context,TAG);
	}
}
