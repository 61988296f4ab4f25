/*
 * Handles the two buttons of the resume prompt. Both close the dialog held by this listener rather
 * than the one passed in, and the positive button then opens PersonalInfoActivity.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.view.View;

import com.lormenia.qwb.activity.PersonalInfoActivity;
import com.lormenia.qwb.listener.DialogListener;

/** "Fill out your resume first?" after applying without one: yes opens my resume, either button closes it. */
class NoticeDialogListener implements DialogListener {

	final TeamRecruitDetailFragment fragment;
	final BaseMyDialog dialog;

	NoticeDialogListener(TeamRecruitDetailFragment fragment, BaseMyDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onPositiveBtnCLick(View view, BaseMyDialog d) {
		dialog.dismiss();
		Intent intent = new Intent(fragment.getActivity(), PersonalInfoActivity.class);
		// The enum value goes in as a Serializable extra under the key "flag".
		intent.putExtra("flag", PersonalInfoActivity.PersonalInfoType.MY_RESUME);
		fragment.startActivity(intent);
	}

	@Override
	public void onNegativeBtnClick(View view, BaseMyDialog d) {
		dialog.dismiss();
	}
}
