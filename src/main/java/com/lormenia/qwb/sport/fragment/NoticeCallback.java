/*
 * Answers the task-detail notice. The NoticeType fixed at construction picks the screen the
 * positive button opens, and either button dismisses the dialog before any navigation.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;

import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.listener.DialogListener;

/**
 * Notice of the task detail: OK opens the promoter manager or the certification choice, as the
 * notice's type says; either button closes it.
 */
class NoticeCallback implements DialogListener {

    private final TaskDetailFragment fragment;
    private final TaskDetailFragment.NoticeType type;

    NoticeCallback(TaskDetailFragment fragment, TaskDetailFragment.NoticeType type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onPositiveBtnCLick(View view, BaseMyDialog dialog) {
        dialog.dismiss();
        // Only PromoterManager opens the promoter manager; every other type opens the
        // certification choice.
        if (type == TaskDetailFragment.NoticeType.PromoterManager) {
            fragment.openPromoterManager();
        } else {
            fragment.openAuthSelect();
        }
    }

    @Override
    public void onNegativeBtnClick(View view, BaseMyDialog dialog) {
        dialog.dismiss();
    }
}
