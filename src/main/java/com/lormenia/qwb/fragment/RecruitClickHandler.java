/*
 * Dispatches taps on the recruitment form by view id: the salary row opens a list dialog over
 * fragment.salaryOptions, the area row opens the city picker, and the submit button calls
 * submitRecruit.
 */
package com.lormenia.qwb.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;

/** Taps on the recruitment form: pick the salary from the list, pick the area, submit. */
class RecruitClickHandler extends ClickHandler {

	final TeamReleaseaAndModifyRecruitInfoFragment fragment;

	RecruitClickHandler(TeamReleaseaAndModifyRecruitInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.rl_1:
			// A new dialog is built on every tap of the salary row.
			new AlertDialog.Builder(fragment.getActivity()).setItems(fragment.salaryOptions, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped row's index, so 1 writes salaryOptions[1] into
					// salaryText. The choice is kept only as that text.
					fragment.salaryText.setText(fragment.salaryOptions[which]);
				}
			}).show();
			break;
		case R.id.rl_2:
			fragment.showCityPicker();
			break;
		case R.id.btn_submit:
			fragment.submitRecruit();
			break;
		default:
			break;
		}
	}
}
