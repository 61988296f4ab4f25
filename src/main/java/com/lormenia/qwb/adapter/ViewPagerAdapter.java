/*
 * Serves a fixed list of ready-made views to a ViewPager. A page's view is added to the container
 * when the page is created and removed when it is dropped, and the view itself is the page's key.
 */
package com.lormenia.qwb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.activity.MainActivity;

import java.util.List;

/**
 * Pages of the guide, one view each. A tap on the last page ends the guide and goes to the main
 * screen; one that is already running (the guide was opened from "help") is brought back.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private final List<View> views;
	private final Activity activity;

	public ViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This matches because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// The same view instance is added each time its page is created; destroyItem removes it,
		// so it is never in the container twice.
		container.addView(view);
		// Only the last page gets a click listener.
		if (position == views.size() - 1) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, MainActivity.class);
					// CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and
					// drops the activities above it, instead of starting a second one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivity(intent);
					activity.finish();
				}
			});
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
