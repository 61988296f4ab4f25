/*
 * Runs the action under an accepted order, reading the Integer status tag set by
 * OrderDetailCallback. Taps on other views, or before a tag is set, do nothing.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * The action under an accepted order (its status is the view's tag, see OrderDetailCallback):
 * underway opens the proof form, not passed shows why, any other shows what was submitted.
 */
class OrderDetailClickListener extends ClickHandler {

    private final AcceptedOrderDetailFragment fragment;

    OrderDetailClickListener(AcceptedOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        // A null tag means no status has been stored yet, so there is nothing to act on.
        if (v.getId() != R.id.tv_concel || v.getTag() == null) {
            return;
        }
        switch ((Integer) v.getTag()) {
            case 2:
                fragment.showSubmitInformation(fragment.orderId, SubmitInformationFragment.SubmitMode.SUBMIT_DATA);
                break;
            case 3:
                // The reason comes from the reply's reason field, stored by OrderDetailCallback.
                fragment.showRejectDialog(fragment.taskRemark);
                break;
            // Any status other than 2 and 3, including 0, 1, 4 and 5, opens the submitted
            // information in CHECK_DATA mode.
            default:
                fragment.showSubmitInformation(fragment.orderId, SubmitInformationFragment.SubmitMode.CHECK_DATA);
                break;
        }
    }
}
