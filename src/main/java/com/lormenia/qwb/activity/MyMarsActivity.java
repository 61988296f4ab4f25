/*
 * Hosts one fragment in the left_menu_frame container, chosen from the launching Intent. When both
 * tag and type extras exist, type 7 shows ApplyToBeMarsFragment with SUCCESS if tag is "4" and
 * FAILURE otherwise, and type 10 shows the comments list; otherwise the serializable flag extra
 * picks an ActivityMode. onNewIntent applies the same type rules to a running activity, refreshing
 * the current fragment if it matches or stacking a new one over it.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.ApplyToBeMarsFragment;
import com.lormenia.qwb.fragment.CheckStatus;
import com.lormenia.qwb.fragment.CommentType;
import com.lormenia.qwb.fragment.MyCommentsAndRepliesFragment;
import com.lormenia.qwb.fragment.MyMarsFragment;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.ToastUtils;

public class MyMarsActivity extends BaseBackActivity {
	private int type;
	private String tagValue;
	private FragmentManager fragmentManager;
	private final String TAG = MyMarsActivity.class.getSimpleName();
	private ActivityMode activityMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);
		fragmentManager = getSupportFragmentManager();
		Intent intent = getIntent();
		if (intent.hasExtra("tag") && intent.hasExtra("type")) {
			type = intent.getIntExtra("type", -1);
			tagValue = intent.getStringExtra("tag");
			// On recreation the switch gets -1 and adds nothing, because the fragment manager
			// restores fragments already added and a second copy would otherwise be stacked. Any
			// type other than 7 or 10 also adds nothing.
			switch (savedInstanceState == null ? type : -1) {
			case 7:
				CheckStatus status = "4".equals(tagValue) ? CheckStatus.SUCCESS : CheckStatus.FAILURE;
				ApplyToBeMarsFragment applyToBeMarsFragment = ApplyToBeMarsFragment
						.newInstance(status);
				PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, applyToBeMarsFragment)
				.commitAllowingStateLoss();
				break;
			case 10:
				MyCommentsAndRepliesFragment fragment = MyCommentsAndRepliesFragment.newInstance(CommentType.COMMENT);
				PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment)
				.commitAllowingStateLoss();
				break;
			}
		} else {
			activityMode = (ActivityMode) intent
					.getSerializableExtra("flag");
			// APPLY_TO_BE_MARS only shows a toast and falls through to default, so no fragment is
			// added.
			switch (activityMode) {
			case MY_MARS:
				showMyMarsFragment();
				break;
			case APPLY_TO_BE_MARS:
				showApplyToast();
			default:
				break;
			}
		}
	}

	/**
	 * Looks the fragment up by pageTag, so a second call shows the existing fragment instead of
	 * adding a duplicate.
	 */
	private void showMyMarsFragment() {
		MyMarsFragment fragment = (MyMarsFragment) fragmentManager
				.findFragmentByTag(MyMarsFragment.pageTag);
		if (fragment == null) {
			fragment = MyMarsFragment.newInstance();
			PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment,
					MyMarsFragment.pageTag).commitAllowingStateLoss();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(fragment).commitAllowingStateLoss();
		}
	}

	private void showApplyToast() {
		ToastUtils.show(context, "申请成为战神", 2000);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		tagValue = intent.getStringExtra("tag");
		// Type defaults to -1 when the extra is missing, which matches neither case, so nothing
		// changes.
		type = intent.getIntExtra("type", -1);
		switch (type) {
		case 7:
			Fragment fragment = fragmentManager.findFragmentById(R.id.left_menu_frame);
			// If the visible fragment is already an ApplyToBeMarsFragment it is only refreshed,
			// and its status is not recomputed from the new tag.
			if (fragment instanceof ApplyToBeMarsFragment) {
				((ApplyToBeMarsFragment) fragment).updateView();
			} else {
				ApplyToBeMarsFragment previousFragment = null;
				CheckStatus status = "4".equals(tagValue) ? CheckStatus.SUCCESS : CheckStatus.FAILURE;
				previousFragment = ApplyToBeMarsFragment.newInstance(status);
				// The current fragment is hidden and the transaction is put on the back stack, so
				// back returns to it; the new fragment is tagged with the status name, such as
				// SUCCESS.
				if (fragment != null) {
					PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, previousFragment,
							status.name()).hide(fragment)
							.addToBackStack(null).commitAllowingStateLoss();
				} else {
					PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, previousFragment,
							status.name()).commitAllowingStateLoss();
				}
			}
			break;
		case 10:
			Fragment commentFragment = fragmentManager.findFragmentById(R.id.left_menu_frame);
			// A comments fragment already in the frame reloads; otherwise a new one, tagged
			// COMMENT, is added over the current fragment with a back-stack entry.
			if (commentFragment instanceof MyCommentsAndRepliesFragment) {
				((MyCommentsAndRepliesFragment) commentFragment).reloadCurrent();
			} else {
				MyCommentsAndRepliesFragment currentFragment = MyCommentsAndRepliesFragment.newInstance(CommentType.COMMENT);
				PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, currentFragment,
						CommentType.COMMENT.name()).addToBackStack(null).hide(commentFragment)
						.commitAllowingStateLoss();
			}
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
