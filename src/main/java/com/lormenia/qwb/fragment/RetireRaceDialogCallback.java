/*
 * Listens to the buttons of the retire confirmation dialog; only the positive button sends the
 * withdraw request, through submitOutSign().
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.listener.DialogListener;

/**
 * The retire dialog: confirm asks the server to withdraw the team (contesthomenew/outsign);
 * both buttons close the dialog.
 */
class RetireRaceDialogCallback implements DialogListener {

	final CompetitionApplyFragment fragment;
	final BaseMyDialog dialog;

	RetireRaceDialogCallback(CompetitionApplyFragment fragment, BaseMyDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onPositiveBtnCLick(View view, BaseMyDialog dialog) {
		// The dialog passed in is closed before the request starts, so it can't be confirmed
		// twice.
		dialog.dismiss();
		fragment.submitOutSign();
	}

	@Override
	public void onNegativeBtnClick(View view, BaseMyDialog dialog) {
		dialog.dismiss();
	}
}
