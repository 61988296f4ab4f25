/*
 * Drives a two-page pager that is kept in step with a two-button radio group, plus header buttons
 * that work the host activity's sliding menu. onCreate reads the stored user id, name and token,
 * and onCreateView later hands them to the pager's adapter, so those values are set before the
 * pages are built. Checking a radio button moves the pager, and selecting a page checks the
 * matching button, so each side follows the other. The left and right header buttons each log a
 * TCAgent event before acting on the menu.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.ChannelAdapter;
import com.lormenia.qwb.utils.AccountManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.a.g;

public class ContentFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private SlidingMenu slidingMenu;
	private ImageView baiduMapButton;
	private SlidingFragmentActivity activity;
	private RadioGroup radioGroup;
	private ImageView leftButton, rightButton;
	private ViewPager pager;
	private ChannelAdapter channelAdapter;
	/**
	 * These stay empty strings until onCreate fills them from AccountManager; onCreateView passes
	 * them to ChannelAdapter.
	 */
	private String userId = "";
	private String userName = "";
	private String userToken = "";

	private static final String pageName = ContentFragment.class
			.getSimpleName();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkId) {
		switch (checkId) {
		case R.id.rb_special:
			pager.setCurrentItem(0);
			break;
		case R.id.rb_netbar:
			pager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			TCAgent.onEvent(context, "左侧的导航按钮");
			slidingMenu.c();
			break;
		case R.id.img_right:
			TCAgent.onEvent(context, "右侧的导航按钮");
			if (slidingMenu.e())
				slidingMenu.b();
			else
				slidingMenu.a();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = AccountManager.getUserId(context);
		userName = AccountManager.getUserName(context);
		userToken = AccountManager.getUserToken(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast throws ClassCastException unless the host activity is a
		// SlidingFragmentActivity, and the menu is fetched from it before the layout is inflated.
		activity = (SlidingFragmentActivity) this.getActivity();
		slidingMenu = activity.b();
		View v = inflater.inflate(R.layout.fragment_content, container, false);
		leftButton = (ImageView) v.findViewById(R.id.img_left);
		rightButton = (ImageView) v.findViewById(R.id.img_right);
		radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);
		pager = (ViewPager) v.findViewById(R.id.pager);
		baiduMapButton = (ImageView) v.findViewById(R.id.baidu_map);
		baiduMapButton
				.setOnClickListener(new BaiduMapClickListener(this));
		radioGroup.setOnCheckedChangeListener(this);
		pager.setOnPageChangeListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// The child fragment manager ties both pages to this fragment rather than to the activity.
		channelAdapter = new ChannelAdapter(this.getChildFragmentManager(),
				userId, userName, userToken);
		pager.setAdapter(channelAdapter);
		// The screen opens on page 0, the SpecialFragment tab, with rb_special checked through
		// onPageSelected.
		pager.setCurrentItem(0);
		return v;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Jumps to page 1 from outside this class; pager is only set in onCreateView, so a call before
	 * that throws NullPointerException.
	 */
	public void selectNetbarPage() {
		pager.setCurrentItem(1);
	}

	@Override
	public void onPageSelected(int index) {
		// These indices mirror onCheckedChanged, with 0 mapped to rb_special and 1 to rb_netbar;
		// other indices change nothing.
		switch (index) {
		case 0:
			((RadioButton) radioGroup.findViewById(R.id.rb_special))
					.setChecked(true);
			break;
		case 1:
			((RadioButton) radioGroup.findViewById(R.id.rb_netbar))
					.setChecked(true);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		g.b(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		g.a(pageName);
	}
}
