/*
 * Routes clicks on the sign-up form by view id. The venue row delegates to showNetBarSearch. The
 * time row builds a list dialog of dates and writes the picked one into the time view. The submit
 * button calls submitOrder only when validateInput returns true.
 */
package com.lormenia.qwb.sport.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * Taps of the sign-up form: the venue row opens the venue search, the time row offers the days of
 * the task period, and submit sends the form once its fields are filled.
 */
class SubmitClickListener extends ClickHandler {

    private final SubmitRegistrationInformationFragment fragment;

    SubmitClickListener(SubmitRegistrationInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.rl_1:
                fragment.showNetBarSearch();
                break;
            case R.id.rl_3:
                // Rebuilt on every tap and kept on the fragment, so the item listener reads the
                // same array that the dialog lists.
                fragment.dateArray = fragment.getDateArray();
                new AlertDialog.Builder(fragment.getActivity())
                        .setTitle(R.string.activity_execution_time)
                        .setItems(fragment.dateArray, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped item's index in dateArray; for example, 0 is
                                // the first listed day.
                                fragment.timeView.setText(fragment.dateArray[which]);
                            }
                        })
                        .show();
                break;
            case R.id.btn_submit:
                // When validation returns false, no request is sent.
                if (fragment.validateInput()) {
                    fragment.submitOrder();
                }
                break;
        }
    }
}
