package com.lormenia.qwb.listener;

import android.view.View;

import com.lormenia.qwb.fragment.BaseMyDialog;

/** The buttons of a BaseMyDialog; each gets the clicked view and the dialog, which it closes itself. */
public interface DialogListener {
	void onPositiveBtnCLick(View view, BaseMyDialog dialog);

	void onNegativeBtnClick(View view, BaseMyDialog dialog);
}
