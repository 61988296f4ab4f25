/*
 * Handles taps on the resume editor's views by switching on the view id and calling back into
 * UserMyResumeFragment. Taps open dialogs, show or close the head popup, or submit the resume. The
 * birthday row is handled here: the chosen date is written back to fragment.birthday and the age
 * view is updated.
 */
package com.lormenia.qwb.fragment;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.utils.DateUtils;

import java.util.Calendar;

/**
 * Taps on the resume editor: the picture opens the big preview once a head image is uploaded (the
 * picture row picks one), the sex and birthday rows open their choosers, save submits a complete
 * resume and preview shows it as others see it.
 */
class ResumeClickHandler extends ClickHandler {

	/**
	 * The editor whose fields and dialogs every tap reads or changes; it must stay attached, since
	 * getActivity() and getString() are called on it.
	 */
	final UserMyResumeFragment fragment;

	ResumeClickHandler(UserMyResumeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_picture:
			// An uploaded head image is previewed in the popup; with a null or empty path the tap
			// falls through to the same photo chooser the picture row opens.
			if (fragment.headImagePath != null && !fragment.headImagePath.isEmpty()) {
				fragment.showHeadPopup(v, fragment.headImagePath);
				break;
			}
			fragment.showPhotoDialog(fragment.getActivity(), fragment);
			break;
		case R.id.rl_picture:
			fragment.showPhotoDialog(fragment.getActivity(), fragment);
			break;
		case R.id.rl_sex:
			fragment.showGenderDialog(fragment.getActivity(), fragment);
			break;
		case R.id.rl_birthday:
			showBirthdayDialog();
			break;
		case R.id.iv_big_head:
			// The enlarged head inside the popup closes it, so popupWindow has been shown before
			// this id can be tapped.
			fragment.popupWindow.dismiss();
			break;
		case R.id.btn_save:
			// Nothing is sent unless checkInput() passes.
			if (fragment.checkInput()) {
				fragment.submitResume();
			}
			break;
		case R.id.btn_preview:
			fragment.showResumePreview();
			break;
		}
	}

	/** Starts at the saved birthday (else today); the chosen day is kept as yyyy-MM-dd and shown as an age. */
	private void showBirthdayDialog() {
		// Starts as today; it is replaced only when the stored birthday parses.
		Calendar calendar = Calendar.getInstance();
		java.util.Date saved = DateUtils.parse(fragment.birthday);
		if (saved != null) {
			calendar.setTime(saved);
		}
		new DatePickerDialog(fragment.getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months are zero-based, so year 1995, month 2, day 7 is stored as
				// "1995-03-07", and the age is computed from that string.
				fragment.birthday = String.format("%d-%02d-%02d", year, month + 1, day);
				fragment.ageView.setText(fragment.getString(R.string.userinfo_age_int, DateUtils.getAge(fragment.birthday)));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
