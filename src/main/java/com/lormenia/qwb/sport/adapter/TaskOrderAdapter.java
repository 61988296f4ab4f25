/*
 * Builds each order row for one tab. orderState, fixed per adapter, decides the row's buttons, and
 * every button calls back into the TaskOrderStateListFragment with the row's order id or reason.
 * Underway rows get cancel and submit-data. Not-pass rows get the reason dialog and a complaint
 * form. Every other state gets only a view-data button. The three form actions share
 * showSubmitInformation and differ only by SubmitMode.
 */
package com.lormenia.qwb.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.ItemListAdapter;
import com.lormenia.qwb.sport.fragment.MyAcceptedOrderFragment;
import com.lormenia.qwb.sport.fragment.SubmitInformationFragment;
import com.lormenia.qwb.sport.fragment.TaskOrderStateListFragment;
import com.lormenia.qwb.sport.model.TaskOrder;

/**
 * Rows of one tab of my accepted task orders, with the actions of that state: underway orders
 * take their proof or are cancelled, orders that did not pass show why and take a complaint, the
 * others show what was submitted.
 */
public class TaskOrderAdapter extends ItemListAdapter<TaskOrder.DataBean> {

    private final TaskOrderStateListFragment fragment;
    /**
     * The same for every row of this adapter, so one adapter serves exactly one tab.
     */
    private final MyAcceptedOrderFragment.OrderState orderState;

    public TaskOrderAdapter(Context context, TaskOrderStateListFragment fragment, MyAcceptedOrderFragment.OrderState orderState) {
        super(context);
        this.fragment = fragment;
        this.orderState = orderState;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_order, parent, false);
        }
        // Final so the button listeners capture this row's order.
        final TaskOrder.DataBean order = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(order.title);
        ((TextView) convertView.findViewById(R.id.tv_text)).setText(order.cy_name);
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(context.getString(R.string.pay_dialog_money_rmb, order.money));
        Button left = (Button) convertView.findViewById(R.id.btn_left);
        Button right = (Button) convertView.findViewById(R.id.btn_right);
        // Hidden first because rows are recycled: a row last bound with a visible left button
        // would otherwise keep it in the default case.
        left.setVisibility(View.GONE);
        // The right button's visibility is never changed here; every branch sets its text and
        // listener, replacing those left on a recycled row.
        switch (orderState) {
            case STATE_UNDERWAY:
                left.setVisibility(View.VISIBLE);
                left.setText(R.string.cancel);
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showCancelDialog(order.id);
                    }
                });
                right.setText(R.string.submit_data);
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showSubmitInformation(order.id, SubmitInformationFragment.SubmitMode.SUBMIT_DATA);
                    }
                });
                break;
            case STATE_NOT_PASS:
                left.setVisibility(View.VISIBLE);
                left.setText(R.string.not_pass_reason);
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reason comes from the row's own order data, which is passed straight
                        // to the dialog.
                        fragment.showNotPassDialog(order.reason);
                    }
                });
                right.setText(R.string.complain_button_text);
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showSubmitInformation(order.id, SubmitInformationFragment.SubmitMode.SUBMIT_COMPLAINT);
                    }
                });
                break;
            // Any state other than underway and not-pass ends here, with the left button left
            // hidden.
            default:
                right.setText(R.string.check_task_data);
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showSubmitInformation(order.id, SubmitInformationFragment.SubmitMode.CHECK_DATA);
                    }
                });
                break;
        }
        return convertView;
    }
}
