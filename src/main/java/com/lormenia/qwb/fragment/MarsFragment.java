/*
 * Builds the "火星" tab: a title with a gender arrow and a ViewPager of three companion lists plus
 * the posts feed, linked to a TabLayout. The gender choice is kept in the static selectedSex,
 * which every MarsPageFragment reads when it sends a request. After a change, setSexFilter nudges
 * the page on screen to reload. The other pages reload when they become visible, because their
 * stored filter no longer matches. The feed page is kept in a field so that refresh and delete
 * calls from other screens can reach it.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.FragmentViewPagerAdapter;
import com.lormenia.qwb.utils.ChatHelper;

import java.util.ArrayList;

/**
 * 火星 (main tab 2): companions nearby, new and popular, and the posts feed, in tabs. The title
 * icon opens the gender filter (MarsGenderCheckListener); the filter holds for every list.
 */
public class MarsFragment extends BaseFragment implements View.OnClickListener {

	public static final String TAG = MarsFragment.class.getSimpleName();
	/** The gender filter of the companion lists: 0 male, 1 female, 2 all. */
	public static int selectedSex = 2;

	ImageView arrowView;
	/**
	 * Built on the first arrow tap and reused, so the radio listener is attached only once.
	 */
	PopupWindow popupWindow;
	ViewPager viewPager;
	FragmentViewPagerAdapter pagerAdapter;
	private ImageView newIcon;
	/**
	 * Kept so refresh() and searchDynamic() can reach the feed without looking it up in the
	 * adapter.
	 */
	private MarsDynamicFragment dynamicFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is stored, not just returned, which the base class fields and the null checks
		// below rely on.
		rootView = inflater.inflate(R.layout.fragment_mars_tab, container, false);
		((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.mars);
		rootView.findViewById(R.id.action_bar_back).setVisibility(View.GONE);
		arrowView = (ImageView) rootView.findViewById(R.id.iv_select1);
		arrowView.setImageResource(R.drawable.battle_ic_down_arrow);
		arrowView.setVisibility(View.VISIBLE);
		arrowView.setOnClickListener(this);
		newIcon = (ImageView) rootView.findViewById(R.id.iv_new);

		ArrayList<String> titles = new ArrayList<>();
		titles.add(getString(R.string.mars_tab_nearby));
		titles.add(getString(R.string.mars_tab_new_people));
		titles.add(getString(R.string.mars_tab_popularity));
		titles.add(getString(R.string.dynamics));
		ArrayList<Fragment> pages = new ArrayList<>();
		pages.add(new MarsNearbyFragment());
		pages.add(new MarsNewPeopleFragment());
		pages.add(new MarsPopularityFragment());
		dynamicFragment = new MarsDynamicFragment();
		pages.add(dynamicFragment);
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), titles, pages);
		viewPager.setAdapter(pagerAdapter);
		// A limit equal to the page count keeps all four pages alive. Switching tabs then reuses
		// each page's list and its stored filter instead of rebuilding it.
		viewPager.setOffscreenPageLimit(pages.size());
		((TabLayout) rootView.findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
		// Called after newIcon is found, so the unread mark is right when the tab first shows.
		updateChatCount();
		return rootView;
	}

	/** The gender popup, below the title icon. */
	@Override
	public void onClick(View v) {
		// The focusable popup (last constructor argument true) takes input while it is open.
		if (popupWindow == null) {
			View content = View.inflate(context, R.layout.popupwindow_center, null);
			popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			((RadioGroup) content.findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new MarsGenderCheckListener(this));
		}
		popupWindow.showAsDropDown(arrowView);
	}

	/** Sets the gender filter (0 male, 1 female, 2 all) and reloads the page shown. */
	public void setSexFilter(int sex) {
		// The filter is static, so it holds for every MarsFragment and every companion page until
		// changed again.
		selectedSex = sex;
		if (viewPager != null) {
			// Only the page on screen is nudged. setUserVisibleHint(true) reloads it only if its
			// stored sex differs, and the other pages catch up when they are shown. Before
			// onCreateView, viewPager is null and only the value is stored.
			pagerAdapter.getItem(viewPager.getCurrentItem()).setUserVisibleHint(true);
		}
	}

	/** Reloads the posts feed (after a post was published). */
	public void refresh() {
		// The feed's list exists only after its view is created, so both are checked.
		if (dynamicFragment != null && dynamicFragment.listView != null) {
			dynamicFragment.listView.refresh();
		}
	}

	/** A post changed (liked, commented): the feed is read again. */
	public void refreshDynamic(String id) {
		// The id plays no part here, so the whole feed reloads.
		refresh();
	}

	/** The post with this id was deleted on its detail page: it leaves the feed. */
	public void searchDynamic(String id) {
		if (dynamicFragment != null) {
			// The removal is done by MarsDynamicFragment.removeDynamic. Before the tab is built
			// there is no feed and the call is skipped.
			dynamicFragment.removeDynamic(id);
		}
	}

	/** Shows the unread-chat mark while chats are unread. */
	public void updateChatCount() {
		if (newIcon != null) {
			// Reads ChatHelper's count on each call. Callers must call again whenever the unread
			// count changes.
			newIcon.setVisibility(ChatHelper.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
