/*
 * Links the cancel-order dialog to the order list. It keeps the fragment and the order id given at
 * construction and, on the positive button, passes that id to confirmOrder.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;

import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.listener.DialogListener;

/**
 * Cancel-order question of the order list: yes cancels order id, either button closes it.
 */
class CancelOrderCallback implements DialogListener {

    private final TaskOrderStateListFragment fragment;
    private final String id;

    CancelOrderCallback(TaskOrderStateListFragment fragment, String id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onPositiveBtnCLick(View view, BaseMyDialog dialog) {
        // The dialog is dismissed first, so it closes even if confirmOrder throws.
        dialog.dismiss();
        fragment.confirmOrder(id);
    }

    @Override
    public void onNegativeBtnClick(View view, BaseMyDialog dialog) {
        dialog.dismiss();
    }
}
