/*
 * Hosts one of several full-screen fragments, chosen by the string extra "flag" in the launching
 * Intent. onCreate inflates the container layout and reads the flag, then dispatchFlag routes it
 * to a show method. That method adds a new fragment to R.id.left_menu_frame under a fixed tag or,
 * if the fragment manager already holds one with that tag, just shows it. Some pages get extras
 * copied from the same Intent: a net bar id, or a search hint, keyword and district. Page visits
 * are reported through PageTracker on pause and resume.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.utils.Logger;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.AboutUsFragment;
import com.lormenia.qwb.fragment.FindPwd1Fragment;
import com.lormenia.qwb.fragment.InformFragment;
import com.lormenia.qwb.fragment.LeaveWordNetBarFragment;
import com.lormenia.qwb.fragment.MessageBoardFragment;
import com.lormenia.qwb.fragment.SearchFragment;
import com.lormenia.qwb.fragment.WebFragment;
import com.lormenia.qwb.utils.PageTracker;

public class ContainerActivity extends BaseSlidingFinishActivity {

	public static final String logTag = ContainerActivity.class
			.getSimpleName();
	
	/**
	 * Kept as a field because the show methods read more extras from it after onCreate has stored
	 * it.
	 */
	private Intent intent;
	private String flag;
	private FrameLayout leftMenuFrame;
	private FragmentManager fragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);
		fragmentManager = getSupportFragmentManager();
		
		// Must run before dispatchFlag, which reads both flag and this intent field.
		// setContentView must come first of all so that R.id.left_menu_frame exists as the
		// fragment container.
		readFlagFromIntent();
		bindViews();
		dispatchFlag();
	}

	private void readFlagFromIntent() {
		intent = getIntent();
		// Without the extra, flag stays null and dispatchFlag matches no branch, so the container
		// stays empty.
		if(intent.hasExtra("flag")){
			flag = intent.getStringExtra("flag");
		}
	}

	private void bindViews() {
		leftMenuFrame = (FrameLayout) findViewById(R.id.left_menu_frame);
	}
	
	private void dispatchFlag() {
		// Calling equals on the literal keeps a null flag from throwing. Only the seven listed
		// values show anything.
		if ("about_us".equals(flag)) {
			showAboutUs();
		} else if ("search".equals(flag)) {
			showSearch();
		} else if ("inform".equals(flag)) {
			showInform();
		} else if ("findpwd1".equals(flag)) {
			showFindPwd();
		} else if ("agreement".equals(flag)) {
			showWebPage("https://b.51qwb.com/mobile/deal.html");
		} else if ("leaveword".equals(flag)) {
			showLeaveWordNetBar();
		} else if ("leavewordboard".equals(flag)) {
			showMessageBoard();
		}
	}

	private void showMessageBoard() {
		// Looking up by tag first means a fragment the fragment manager restored after recreation
		// is shown again rather than added a second time on top of it.
		MessageBoardFragment fragment = (MessageBoardFragment) fragmentManager
				.findFragmentByTag(MessageBoardFragment.tag);
		if (fragment == null) {
			MessageBoardFragment newFragment = new MessageBoardFragment();
			Bundle bundle = new Bundle();
			// Reads the extra under "netbarID" but hands it to the fragment under "netbarid"; a
			// missing extra becomes 0.
			bundle.putInt("netbarid", intent.getIntExtra("netbarID", 0));
			newFragment.setArguments(bundle);
			fragmentManager.beginTransaction()
					.add(R.id.left_menu_frame, newFragment, MessageBoardFragment.tag)
					.commit();
		} else {
			// The existing fragment gets a fresh argument bundle built from the current intent
			// before it is shown.
			Bundle bundle = new Bundle();
			bundle.putInt("netbarid", intent.getIntExtra("netbarID", 0));
			fragment.setArguments(bundle);
			fragmentManager.beginTransaction().show(fragment).commit();
		}
	}
	
	private void showLeaveWordNetBar() {
		LeaveWordNetBarFragment fragment = (LeaveWordNetBarFragment) fragmentManager
				.findFragmentByTag(LeaveWordNetBarFragment.TAG);
		if (fragment == null) {
			LeaveWordNetBarFragment newFragment = new LeaveWordNetBarFragment();
			Bundle bundle = new Bundle();
			// Same key mapping as the message board: "netbarID" in, "netbarid" out, default 0.
			bundle.putInt("netbarid", intent.getIntExtra("netbarID", 0));
			newFragment.setArguments(bundle);
			fragmentManager.beginTransaction()
					.add(R.id.left_menu_frame, newFragment, LeaveWordNetBarFragment.TAG)
					.commit();
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("netbarid", intent.getIntExtra("netbarID", 0));
			fragment.setArguments(bundle);
			fragmentManager.beginTransaction().show(fragment).commit();
		}
	}

	private void showFindPwd() {
		FindPwd1Fragment fragment = (FindPwd1Fragment) fragmentManager
				.findFragmentByTag(FindPwd1Fragment.TAG);
		if (fragment == null) {
			FindPwd1Fragment newFragment = new FindPwd1Fragment();
			fragmentManager.beginTransaction()
					.add(R.id.left_menu_frame, newFragment, FindPwd1Fragment.TAG)
					.commit();
		} else {
			fragmentManager.beginTransaction().show(fragment).commit();
		}
	}

	private void showAboutUs() {
		AboutUsFragment fragment = (AboutUsFragment) fragmentManager
				.findFragmentByTag(AboutUsFragment.TAG);
		if (fragment == null) {
			AboutUsFragment newFragment = new AboutUsFragment();
			fragmentManager.beginTransaction()
					.add(R.id.left_menu_frame, newFragment, AboutUsFragment.TAG)
					.commit();
		} else {
			fragmentManager.beginTransaction().show(fragment).commit();
		}
	}

	private void showInform() {
		InformFragment fragment = (InformFragment) fragmentManager
				.findFragmentByTag(InformFragment.TAG);
		if (fragment == null) {
			InformFragment newFragment = new InformFragment();
			fragmentManager.beginTransaction()
					.add(R.id.left_menu_frame, newFragment, InformFragment.TAG)
					.commit();
		} else {
			fragmentManager.beginTransaction().show(fragment).commit();
		}
	}

	private void showSearch() {
		// Each of these extras is null when absent. They are used only when a new fragment is
		// created, so an existing SearchFragment keeps its earlier values.
		String hint = intent.getStringExtra("hint");
		String keyword = intent.getStringExtra("search_keyword");
		String district = intent.getStringExtra("search_district");
		SearchFragment fragment = (SearchFragment) fragmentManager
				.findFragmentByTag(SearchFragment.TAG);
		if (fragment == null) {
			// The argument order passes district before keyword.
			SearchFragment newFragment = SearchFragment.newInstance(hint,district,keyword);
			fragmentManager.beginTransaction()
					.add(R.id.left_menu_frame, newFragment, SearchFragment.TAG)
					.commit();
		} else {
			fragmentManager.beginTransaction().show(fragment).commit();
		}
	}

	/**
	 * Public, so it can be called from outside dispatchFlag. The URL serves as the fragment tag
	 * and as both arguments of newInstance, so each distinct URL gets its own fragment and a
	 * repeated URL shows the earlier one again.
	 */
	public void showWebPage(String url) {
		Logger.log("tag", logTag);

		WebFragment fragment = (WebFragment) fragmentManager
				.findFragmentByTag(url);
		if (fragment == null) {
			WebFragment newFragment = WebFragment.newInstance(url,url);
			fragmentManager.beginTransaction()
					.add(R.id.left_menu_frame, newFragment, url).commit();
		} else {
			fragmentManager.beginTransaction().show(fragment).commit();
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
		PageTracker.onResume((Context) this);
	}
}
