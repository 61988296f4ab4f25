/*
 * Shows a menu page with two buttons, one for followed companions and one for followed netbars.
 * Each button opens its list page in left_menu_frame, reusing an instance found by that fragment's
 * TAG and hiding this page. Page start and end are reported to PageTracker on resume and pause.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.PageTracker;

/**
 * 我的关注
 * 
 */
public class MyAttentionFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = MyAttentionFragment.class.getSimpleName();

	private TextView battleGodButton;
	private TextView netbarButton;

	public static MyAttentionFragment newInstance() {
		return new MyAttentionFragment();
	}

	private void openNetbarPage() {
		// On the first visit the page is added and a back-stack entry is pushed, so back returns
		// here; later visits only show the existing page and hide this one, without a new entry.
		MyAttentionNetbarFragment fragment = (MyAttentionNetbarFragment) fragmentManager.findFragmentByTag(MyAttentionNetbarFragment.TAG);
		if (fragment == null) {
			fragment = MyAttentionNetbarFragment.newInstance();
			// commitAllowingStateLoss lets the commit happen even after state is saved, at the
			// cost of the change being lost if state is restored.
			PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment, MyAttentionNetbarFragment.TAG).addToBackStack(null).hide(this).commitAllowingStateLoss();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(fragment).hide(this).commitAllowingStateLoss();
		}
	}

	private void openBattleGodsPage() {
		// Same add-or-show pattern as the netbar page, keyed by MyAttentionBattleGodsFragment.TAG.
		MyAttentionBattleGodsFragment fragment = (MyAttentionBattleGodsFragment) fragmentManager.findFragmentByTag(MyAttentionBattleGodsFragment.TAG);
		if (fragment == null) {
			fragment = MyAttentionBattleGodsFragment.newInstance();
			PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment, MyAttentionBattleGodsFragment.TAG).addToBackStack(null).hide(this).commitAllowingStateLoss();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(fragment).hide(this).commitAllowingStateLoss();
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_netbar:
			openNetbarPage();
			break;

		case R.id.tv_battle_of_god:
			openBattleGodsPage();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The view is built on the first call only; later calls return the same root and skip
		// setting the title and listeners again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_attention, container, false);
			setTitle(R.string.my_attention_title);
			battleGodButton = (TextView) rootView.findViewById(R.id.tv_battle_of_god);
			battleGodButton.setOnClickListener(this);
			netbarButton = (TextView) rootView.findViewById(R.id.tv_netbar);
			netbarButton.setOnClickListener(this);

		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// PageTracker.onPageEnd here pairs with onPageStart in onResume, both under this class's
		// TAG.
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}
}
