/*
 * Dismisses the fragment's actionSheet when onComplete fires.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.widget.ActionSheetListener;

class CompleteListener implements ActionSheetListener {

    private final AcceptOrderSettingFragment fragment;

    CompleteListener(AcceptOrderSettingFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onComplete() {
        fragment.actionSheet.dismiss();
    }
}
