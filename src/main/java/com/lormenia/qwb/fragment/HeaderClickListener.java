/*
 * Maps each tap to one CircleDetailFragment action by view id. Every action passes one shared
 * guard first.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.c.ActionClickListener;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.NumberUtils;

/**
 * Clicks of the circle page: release a topic, exit the circle, and the action view, which joins the
 * circle or, once joined, signs in. All need the circle loaded and a logged-in user.
 */
class HeaderClickListener extends ActionClickListener {

	final CircleDetailFragment fragment;
	final Context context;

	HeaderClickListener(CircleDetailFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		// The circle checks come before checkLogin, so checkLogin is not reached while the circle
		// is still missing. A tap before the circle loads does nothing.
		if (fragment.circleHome == null || fragment.circleHome.circle == null
				|| !AccountManager.checkLogin(context, true)) {
			return;
		}
		switch (v.getId()) {
		case R.id.mSubmit:
			fragment.openReleaseTopic();
			break;
		case R.id.tv_exit:
			fragment.showExitDialog();
			break;
		case R.id.tv_action_state:
			// isadd is a string. NumberUtils.toInt turns it into a number, so "1" leads to sign-in
			// and any value that does not convert to 1 leads to joining.
			if (NumberUtils.toInt(fragment.circleHome.circle.isadd) == 1) {
				fragment.onSignInClick();
			} else {
				fragment.joinCircle();
			}
			break;
		default:
			break;
		}
	}
}
