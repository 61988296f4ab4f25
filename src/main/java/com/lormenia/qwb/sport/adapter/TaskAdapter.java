/*
 * Binds one task hall row per Task.DataBean and formats the money through the pay_dialog_money_rmb
 * string.
 */
package com.lormenia.qwb.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.ItemListAdapter;
import com.lormenia.qwb.sport.model.Task;

/**
 * Rows of the task hall: title, area, reward and whether the task is underway or completed.
 */
public class TaskAdapter extends ItemListAdapter<Task.DataBean> {

    public TaskAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_hall, parent, false);
        }
        // The state column compares task_status with "2" only: "2" shows completed, and any other
        // value, null included, shows underway.
        Task.DataBean task = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(task.title);
        ((TextView) convertView.findViewById(R.id.tv_area)).setText(task.area);
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(
                context.getString(R.string.pay_dialog_money_rmb, task.money));
        ((TextView) convertView.findViewById(R.id.tv_state)).setText("2".equals(task.task_status)
                ? R.string.jq_sports_order_completed : R.string.jq_sports_order_underway);
        return convertView;
    }
}
