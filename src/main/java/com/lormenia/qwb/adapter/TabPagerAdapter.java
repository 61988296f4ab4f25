/*
 * Switches fragments when a RadioGroup's checked button changes. Each change runs one transaction
 * that hides the current fragment and shows or adds the chosen one, then reports the new index.
 * currentIndex is the only state kept between calls. The group must already hold its buttons when
 * the constructor runs.
 */
package com.lormenia.qwb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.ArrayList;

/**
 * Tabs of the main screen: the n-th button of the radio group shows the n-th fragment in the
 * container. A fragment is added the first time its tab is picked and only hidden afterwards, so
 * each tab keeps its state. The first tab is shown at once.
 */
public class TabPagerAdapter implements RadioGroup.OnCheckedChangeListener {

	public interface OnTabChangeListener {
		void onTabChanged(int index);
	}

	private final FragmentActivity activity;
	private final ArrayList<Fragment> fragments;
	private final int containerId;
	private final RadioGroup tabsGroup;
	/**
	 * Stays -1 until the first tab is shown, so the first switch has nothing to hide.
	 */
	private int currentIndex = -1;
	private OnTabChangeListener listener;

	public TabPagerAdapter(FragmentActivity activity, ArrayList<Fragment> fragments, int containerId,
			RadioGroup tabsGroup) {
		this.activity = activity;
		this.fragments = fragments;
		this.containerId = containerId;
		this.tabsGroup = tabsGroup;
		// The listener is set before the check, so checking child 0 runs onCheckedChanged and
		// shows fragment 0. No OnTabChangeListener can be set yet, so that first change is never
		// reported.
		tabsGroup.setOnCheckedChangeListener(this);
		tabsGroup.check(tabsGroup.getChildAt(0).getId());
	}

	public void setOnTabChangeListener(OnTabChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The tab index is the button's position among the group's children, not its id, so the
		// third child picks fragments.get(2).
		int index = group.indexOfChild(group.findViewById(checkedId));
		// A view not found in the group gives -1. That, a button beyond the fragment list, or a
		// re-check of the current tab all change nothing.
		if (index < 0 || index >= fragments.size() || index == currentIndex) {
			return;
		}
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		if (currentIndex >= 0) {
			transaction.hide(fragments.get(currentIndex));
		}
		Fragment fragment = fragments.get(index);
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(containerId, fragment);
		}
		// The switch goes through even after the activity has saved its state, but it may then be
		// lost when the activity is restored.
		transaction.commitAllowingStateLoss();
		currentIndex = index;
		if (listener != null) {
			listener.onTabChanged(index);
		}
	}
}
