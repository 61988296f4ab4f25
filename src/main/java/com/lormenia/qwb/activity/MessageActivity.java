/*
 * Shows two message pages in a ViewPager and keeps them in sync with a two-button RadioGroup of
 * tabs. Tapping a tab moves the pager, and swiping the pager checks the matching tab. The two
 * listeners call each other, and the exchange stops once the page and the checked button already
 * match. A launch extra picks the initial page, and a small dot shows whether the current user has
 * unread informs.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.MessageActivityAdapter;
import com.lormenia.qwb.utils.InformStore;
import com.lormenia.qwb.utils.PageTracker;

public class MessageActivity extends BaseSlidingFinishActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	public static String tag = MessageActivity.class.getSimpleName();
	/**
	 * Set from the boolean extra "loadPageSecond"; it defaults to false, which opens the first
	 * page.
	 */
	private boolean secondPageRequested;
	private ViewPager viewPager;
	private MessageActivityAdapter pagerAdapter;
	private RadioGroup tabGroup;
	private ImageView backButton;
	private ImageView newDot;

	/**
	 * GONE rather than INVISIBLE, so the hidden dot takes no layout space.
	 */
	public void setNewDotVisible(boolean flag) {
		if (flag)
			newDot.setVisibility(View.VISIBLE);
		else
			newDot.setVisibility(View.GONE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Radio button ids map to pager positions 0 and 1; any other id is ignored.
		switch (checkedId) {
		case R.id.radioButton0:
			viewPager.setCurrentItem(0);
			break;
		case R.id.radioButton1:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		Intent i = getIntent();
		secondPageRequested = i.getBooleanExtra("loadPageSecond", false);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		backButton = (ImageView) findViewById(R.id.action_bar_back);
		newDot = (ImageView) findViewById(R.id.iv_new);
		backButton.setOnClickListener(this);
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		tabGroup.setOnCheckedChangeListener(this);
		viewPager.addOnPageChangeListener(this);
		pagerAdapter = new MessageActivityAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Checking the button fires onCheckedChanged, which requests the page already set here, so
		// the two stay consistent.
		if (secondPageRequested) {
			viewPager.setCurrentItem(1);
			((RadioButton) tabGroup.findViewById(R.id.radioButton1)).setChecked(true);
		} else {
			viewPager.setCurrentItem(0);
			((RadioButton) tabGroup.findViewById(R.id.radioButton0)).setChecked(true);
		}
		// The user's uid is turned into a string by concatenation with "" to serve as the key for
		// the unread check.
		setNewDotVisible(InformStore.hasUnreadInforms(appContext, ""+QwbApp.getInstance().getUserInfo().uid));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Mirrors onCheckedChanged in the other direction; positions other than 0 and 1 are
		// ignored.
		switch (position) {
		case 0:
			((RadioButton) tabGroup.findViewById(R.id.radioButton0)).setChecked(true);
			break;
		case 1:
			((RadioButton) tabGroup.findViewById(R.id.radioButton1)).setChecked(true);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}
}
