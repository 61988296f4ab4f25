/*
 * Runs a multi-step flow of fragments inside the single container R.id.contentFrame, starting with
 * either a guide page or an edit page. Each show method first looks up its fragment by tag. An
 * existing fragment is shown again; a missing one is created, added and pushed onto the back
 * stack. In both cases the page that was visible is hidden rather than removed, so earlier pages
 * keep their state. currentFragment resolves which page is actually visible. The back key and
 * handleBack use it to decide whether to finish, let the page handle back, or pop the stack.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.MatchEditFragment;
import com.lormenia.qwb.fragment.MatchFromMeFragment;
import com.lormenia.qwb.fragment.MatchFromOtherFragment;
import com.lormenia.qwb.fragment.MatchGuideFragment;
import com.lormenia.qwb.fragment.MatchPreviewFragment;
import com.lormenia.qwb.fragment.MatchSelectServerFragment;
import com.lormenia.qwb.utils.PageTracker;

import java.util.ArrayList;

public class MatchActivity extends BaseActivity {
	public static String tag = MatchActivity.class.getSimpleName();
	private String flag = "";
	/**
	 * Assigned in onCreate before any show method runs; each show and lookup method depends on it.
	 */
	private FragmentManager fragmentManager;
	private MatchGuideFragment guideFragment;

	/**
	 * Returns the visible fragment in contentFrame, or null when the container holds none.
	 */
	private Fragment currentFragment() {
		Fragment f = fragmentManager.findFragmentById(R.id.contentFrame);
		// Because pages are hidden instead of removed, the fragment found by id can be a hidden
		// one. In that case the first added, visible fragment in the same container is used
		// instead. If no visible one exists, the hidden fragment is returned.
		if (f != null && f.isHidden()) {
			for (Fragment c : fragmentManager.getFragments()) {
				if (c != null && c.isAdded() && !c.isHidden() && c.getId() == R.id.contentFrame) {
					return c;
				}
			}
		}
		return f;
	}

	public void showGuide() {
		guideFragment = (MatchGuideFragment) fragmentManager.findFragmentByTag(MatchGuideFragment.TAG);
		if (guideFragment == null) {
			guideFragment = new MatchGuideFragment();
			// The guide is the first page, so nothing is hidden when it is added.
			PageTracker.beginTransaction(fragmentManager).add(R.id.contentFrame, guideFragment, MatchGuideFragment.TAG).addToBackStack(null).commit();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(guideFragment).commit();
		}
	}

	public void showSelectServer(String game) {
		MatchSelectServerFragment fragment = (MatchSelectServerFragment) fragmentManager.findFragmentByTag(MatchSelectServerFragment.TAG);
		Bundle b = new Bundle();
		// A null game leaves the "game" key out of the arguments.
		if (game != null) {
			b.putString("game", game);
		}

		if (fragment == null) {
			fragment = new MatchSelectServerFragment();
			fragment.setArguments(b);
			// currentFragment is evaluated while the transaction is built, before the asynchronous
			// commit runs. It therefore returns the page visible before this one, not the new
			// fragment.
			PageTracker.beginTransaction(fragmentManager).add(R.id.contentFrame, fragment, MatchSelectServerFragment.TAG).hide(currentFragment()).addToBackStack(null).commit();
		} else {
			fragment.setArguments(b);
			// This show/hide pair is not added to the back stack. A later popBackStack reverts the
			// most recent add, not this transaction.
			PageTracker.beginTransaction(fragmentManager).show(fragment).hide(currentFragment()).commit();
		}
	}

	public void updateEdit(String game, String server) {
		// Does nothing if the edit page has not been created yet.
		MatchEditFragment fragment = (MatchEditFragment) fragmentManager.findFragmentByTag(MatchEditFragment.TAG);
		if (fragment != null)
			fragment.setGame(game, server);
	}

	public void showPreview(ArrayList<String> picList, String[] dataArr) {
		Bundle bundle = new Bundle();
		// The list and array go in under the keys "picList" and "dataArr".
		bundle.putStringArrayList("picList", picList);
		bundle.putStringArray("dataArr", dataArr);
		MatchPreviewFragment previewFragment = (MatchPreviewFragment) fragmentManager.findFragmentByTag(MatchPreviewFragment.TAG);
		if (previewFragment == null) {
			previewFragment = new MatchPreviewFragment();
			previewFragment.setArguments(bundle);
			PageTracker.beginTransaction(fragmentManager).add(R.id.contentFrame, previewFragment, MatchPreviewFragment.TAG).hide(currentFragment()).addToBackStack(null).commit();
		} else {
			previewFragment.setArguments(bundle);
			PageTracker.beginTransaction(fragmentManager).show(previewFragment).hide(currentFragment()).commit();
		}
	}

	public void showEdit() {
		MatchEditFragment editFragment = (MatchEditFragment) fragmentManager.findFragmentByTag(MatchEditFragment.TAG);
		if (editFragment == null) {
			editFragment = new MatchEditFragment();
			PageTracker.beginTransaction(fragmentManager).add(R.id.contentFrame, editFragment, MatchEditFragment.TAG).hide(currentFragment()).addToBackStack(null).commit();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(editFragment).hide(currentFragment()).commit();
		}
	}

	public void showEditWithFlag() {
		MatchEditFragment editFragment = (MatchEditFragment) fragmentManager.findFragmentByTag(MatchEditFragment.TAG);
		if (editFragment == null) {
			editFragment = new MatchEditFragment();
			// The launch flag goes to the fragment. No page is hidden because this is the first
			// page, shown from onCreate.
			editFragment = MatchEditFragment.newInstance(flag);
			PageTracker.beginTransaction(fragmentManager).add(R.id.contentFrame, editFragment, MatchEditFragment.TAG).addToBackStack(null).commit();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(editFragment).commit();
		}
	}

	public void refreshEdit() {
		// Asks an existing edit page to submit; it is a no-op when no edit page exists.
		MatchEditFragment editFragment = (MatchEditFragment) fragmentManager.findFragmentByTag(MatchEditFragment.TAG);
		if (editFragment != null)
			editFragment.submit();
	}

	public void showFromMe() {
		MatchFromMeFragment fromMeFragment = (MatchFromMeFragment) fragmentManager.findFragmentByTag(MatchFromMeFragment.TAG);
		if (fromMeFragment == null) {
			fromMeFragment = new MatchFromMeFragment();
			PageTracker.beginTransaction(fragmentManager).add(R.id.contentFrame, fromMeFragment, MatchFromMeFragment.TAG).hide(currentFragment()).addToBackStack(null).commit();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(fromMeFragment).hide(currentFragment()).commit();
		}
	}

	public void showFromOther() {
		MatchFromOtherFragment fromOtherFragment = (MatchFromOtherFragment) fragmentManager.findFragmentByTag(MatchFromOtherFragment.TAG);
		if (fromOtherFragment == null) {
			fromOtherFragment = new MatchFromOtherFragment();
			PageTracker.beginTransaction(fragmentManager).add(R.id.contentFrame, fromOtherFragment, MatchFromOtherFragment.TAG).hide(currentFragment()).addToBackStack(null).commit();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(fromOtherFragment).hide(currentFragment()).commit();
		}
	}

	public void handleBack() {
		Fragment fragment = currentFragment();
		// The guide is the root page, so back from it closes the activity. Select-server and edit
		// pages get their own back handling, with edit asking the user to confirm cancelling. Any
		// other page is dropped by popping the last back-stack entry.
		if (fragment instanceof MatchGuideFragment) {
			finish();
		} else if (fragment instanceof MatchSelectServerFragment) {
			((MatchSelectServerFragment) fragment).handleBack();
		} else if (fragment instanceof MatchEditFragment) {
			((MatchEditFragment) fragment).confirmCancel();
		} else {
			fragmentManager.popBackStack();
		}
	}

	// Fragment state is not saved.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match);
		Intent i = getIntent();
		// flag stays "" when the launch intent has no "flag" extra.
		if (i.hasExtra("flag")) {
			flag = i.getStringExtra("flag");
		}
		fragmentManager = getSupportFragmentManager();
		// The start page is chosen by the flag. For example, a flag equal to MatchEditFragment.TAG
		// opens the edit page, and "" opens the guide.
		if (MatchEditFragment.TAG.equals(flag)) {
			showEditWithFlag();
		} else {
			showGuide();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key, so the default back behaviour never finishes
			// the activity directly; handleBack decides instead.
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(context);
	}

}
