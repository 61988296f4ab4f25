/*
 * DialogListener for a confirm dialog shown by TeamHomePageFragment. Both buttons dismiss the
 * dialog given at construction rather than the d argument, and confirm then calls the fragment's
 * addLike with the team id.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.listener.DialogListener;

/** The "stop following this team?" dialog: yes sends corp_addlike again (it unfollows), either button closes it. */
class CancelAttentionCallback implements DialogListener {

	final TeamHomePageFragment fragment;
	final BaseMyDialog dialog;

	CancelAttentionCallback(TeamHomePageFragment fragment, BaseMyDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onPositiveBtnCLick(View view, BaseMyDialog d) {
		dialog.dismiss();
		// corpData must be set by the time of the tap; its id is read at that moment.
		fragment.addLike(fragment.corpData.id);
	}

	@Override
	public void onNegativeBtnClick(View view, BaseMyDialog d) {
		dialog.dismiss();
	}
}
