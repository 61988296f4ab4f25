/*
 * Shows a news list: the list type arrives as the "flag" extra and is used to build a NewsFragment
 * placed in left_menu_frame, unless the fragment manager already holds one under NewsFragment.TAG,
 * in which case that one is only shown.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.NewsFragment;
import com.lormenia.qwb.utils.PageTracker;

/**  
 * 类描述：资讯列表Activity  
 */
public class NewsActivity extends BaseActivity {
	public static final String TAG = NewsActivity.class.getName();
	private NewsFragment.ListType newsType;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);
		fragmentManager = this.getSupportFragmentManager();
		Intent intent = getIntent();
		newsType = (NewsFragment.ListType) intent
				.getSerializableExtra("flag");
		showNewsFragment();
	}

	/** 显示 NewsFragment */
	public void showNewsFragment() {
		// onCreate does not check savedInstanceState, so after recreation the restored fragment is
		// found here by its tag and no duplicate is added.
		Fragment newsFragment = fragmentManager
				.findFragmentByTag(NewsFragment.TAG);
		if (newsFragment == null) {
			newsFragment = NewsFragment.newInstance(newsType);
			PageTracker.beginTransaction(fragmentManager)
					.add(R.id.left_menu_frame, newsFragment,
							NewsFragment.TAG).commitAllowingStateLoss();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(newsFragment)
					.commitAllowingStateLoss();
		}
	}
}
