/*
 * Handles the task list's title bar taps. Back goes through the activity's normal back handling,
 * and the more icon opens the rules page at AppConstants.POINTS_TASK_RULE_URL.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.config.AppConstants;
import com.lormenia.qwb.interfaces.ClickHandler;

/** The title bar of the task list: back leaves it, the "about" icon opens the rules page of the tasks. */
class MyTaskClickHandler extends ClickHandler {

	final MyTaskFragment fragment;

	MyTaskClickHandler(MyTaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		switch (v.getId()) {
			case R.id.action_bar_back:
				// onBackPressed lets the activity pop a fragment or finish, whichever its back
				// stack calls for.
				fragment.getActivity().onBackPressed();
				break;
			case R.id.action_bar_more:
				fragment.openWebPage(AppConstants.POINTS_TASK_RULE_URL);
				break;
		}
	}
}
