/*
 * Hosts the netbar list page: it builds an action bar whose left button opens the map activity and
 * whose right button opens search, then embeds NetBarFragment in fl_content once the activity
 * exists. refreshList forwards to the child's updateMyOrderCount only while that child is
 * attached.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.BaiduMapActivity;
import com.lormenia.qwb.utils.AnalyticsEvent;
import com.lormenia.qwb.utils.AnalyticsUtils;
import com.lormenia.qwb.utils.PageTracker;

public class SpecialNetbarFragment extends BaseFragment implements
		View.OnClickListener {

	private static final String TAG = SpecialNetbarFragment.class
			.getSimpleName();

	private ImageView searchButton;
	private ImageView mapButton;
	private NetBarFragment netBarFragment;

	/**
	 * Looks the child up by tag first so a recreated view does not add a second copy; the child is
	 * not put on the back stack.
	 */
	private void showNetBarFragment() {
		netBarFragment = (NetBarFragment) fragmentManager
				.findFragmentByTag(NetBarFragment.TAG);
		if (netBarFragment == null) {
			netBarFragment = NetBarFragment.newInstance();
			PageTracker.beginTransaction(fragmentManager).add(R.id.fl_content, netBarFragment,
					NetBarFragment.TAG).commitAllowingStateLoss();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(netBarFragment)
					.commitAllowingStateLoss();
		}
	}

	private void openMap() {
		Intent intent = new Intent(context, BaiduMapActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Does nothing when the child has not been created yet or is not attached.
	 */
	public void refreshList() {
		if (netBarFragment == null || !netBarFragment.isAdded())
			return;
		netBarFragment.updateMyOrderCount();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// titleTextView is assigned in onCreateView, so it is only set after the view exists.
		titleTextView.setText(R.string.radio_fav);
		showNetBarFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left action-bar button is turned into the map button in onCreateView, so this ID
		// opens the map instead of going back.
		case R.id.action_bar_back:
			openMap();
			break;
		case R.id.mMore:
			// getString needs the fragment attached, hence the isAdded check; the analytics event
			// is logged before search opens.
			if (isAdded()) {
				AnalyticsUtils.onEvent(context,
						AnalyticsEvent.netbar_btn_search);
				PageTracker.openSearch(context,
						getString(R.string.search_netbar_hint),
						"netbar_keyword", "netbar_district");
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_special_netbar,
					container, false);

			// setBackground exists only from API 16; older releases use the deprecated
			// setBackgroundDrawable, and both clear the root background.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				rootView.setBackground(null);
			} else {
				rootView.setBackgroundDrawable(null);
			}

			titleTextView = (TextView) rootView
					.findViewById(R.id.action_bar_title);
			mapButton = (ImageView) rootView
					.findViewById(R.id.action_bar_back);
			mapButton.setImageResource(R.drawable.selector_nearby_map);
			mapButton.setOnClickListener(this);
			searchButton = (ImageView) rootView.findViewById(R.id.mMore);
			searchButton.setVisibility(View.VISIBLE);
			searchButton.setImageResource(R.drawable.ic_menu_search);
			searchButton.setOnClickListener(this);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}
}
