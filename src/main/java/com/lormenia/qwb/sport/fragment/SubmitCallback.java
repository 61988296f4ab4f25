/*
 * Connects the bank card confirm dialog to the fragment. The positive button closes the dialog and
 * then calls submitBankInfo with the type given at construction; the negative button only closes
 * it.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;

import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.listener.DialogListener;

/**
 * Confirm dialog of the bank card form: OK sends the card of the given type, either button closes it.
 */
class SubmitCallback implements DialogListener {

    private final SportProfitBindBankCardFragment fragment;
    private final String type;
    private final BaseMyDialog dialog;

    SubmitCallback(SportProfitBindBankCardFragment fragment, String type, BaseMyDialog dialog) {
        this.fragment = fragment;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onPositiveBtnCLick(View view, BaseMyDialog d) {
        // Dismissed before submitting, so the dialog is already gone whatever submitBankInfo goes
        // on to do.
        dialog.dismiss();
        fragment.submitBankInfo(type);
    }

    @Override
    public void onNegativeBtnClick(View view, BaseMyDialog d) {
        dialog.dismiss();
    }
}
