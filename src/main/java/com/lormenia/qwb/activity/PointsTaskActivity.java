/*
 * Shows the task list by placing a MyTaskFragment, built with two empty arguments, into
 * left_menu_frame.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.MyTaskFragment;
import com.lormenia.qwb.utils.PageTracker;

/**  
 * 任务列表页
 */
public class PointsTaskActivity extends BaseActivity {
	public static final String TAG = BaseActivity.class.getName();
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);
		fragmentManager = this.getSupportFragmentManager();
		// Only a first creation runs showTaskFragment; on recreation the fragment manager restores
		// the fragment that was added before.
		if (savedInstanceState == null) {
			showTaskFragment();
		}
	}

	/** 显示 MyTaskFragment */
	public void showTaskFragment() {
		Fragment taskFragment = fragmentManager
				.findFragmentByTag(MyTaskFragment.TAG);
		if (taskFragment == null) {
			taskFragment = MyTaskFragment.newInstance("", "");
			// Commits with commit(), not the commitAllowingStateLoss the sibling screens use.
			PageTracker
					.beginTransaction(fragmentManager)
					.add(R.id.left_menu_frame, taskFragment,
							MyTaskFragment.TAG).commit();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(taskFragment).commit();
		}
	}
}
