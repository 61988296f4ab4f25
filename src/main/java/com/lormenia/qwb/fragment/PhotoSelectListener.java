/*
 * Dialog callback for the resume's head image. The dialog is closed first, and then the chosen
 * position starts the camera or the album through the fragment.
 */
package com.lormenia.qwb.fragment;

import android.widget.RadioGroup;

/**
 * Picture source of the resume head image: 0 takes a picture, 1 picks one from the album.
 */
class PhotoSelectListener extends MyRadioGroupDialog.Callback {

	final UserMyResumeFragment fragment;
	final MyRadioGroupDialog dialog;

	PhotoSelectListener(UserMyResumeFragment fragment, MyRadioGroupDialog dialog, String[] items) {
		super(items);
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	protected void getSelected(RadioGroup radioGroup, int position) {
		dialog.dismiss();
		if (position == 0) {
			fragment.takePhoto();
		} else if (position == 1) {
			fragment.pickImage();
		}
	}
}
