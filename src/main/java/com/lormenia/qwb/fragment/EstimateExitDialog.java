/*
 * Confirm dialog for leaving the order estimate page. Confirming pops the back stack, dismisses
 * cancelDialog and finishes the activity. Cancelling only dismisses cancelDialog.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.activity.OrderEstimateActivity;

/**
 * Leaves the estimate page when confirmed.
 */
public class EstimateExitDialog extends BaseMyDialog {

    final OrderEstimateFragment fragment;

    EstimateExitDialog(OrderEstimateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.fragmentManager.popBackStack();
        fragment.cancelDialog.dismiss();
        ((OrderEstimateActivity) fragment.activity).finish();
    }

    @Override
    public void onCancelClick() {
        fragment.cancelDialog.dismiss();
    }
}
