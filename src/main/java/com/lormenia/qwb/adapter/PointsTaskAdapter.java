/*
 * Binds each point task to an item_points_task row with its name, progress and points, and fades
 * the rows whose points are taken.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.MyTaskFragment;
import com.lormenia.qwb.model.PointsTask;

/**
 * The point tasks: each row shows the task, how often it was done of how often it counts
 * (finishcounts/conditions) and the points it gives; a task whose points were all taken is dimmed.
 */
public class PointsTaskAdapter extends ItemListAdapter<PointsTask> {

	private final MyTaskFragment fragment;

	public PointsTaskAdapter(Context context, MyTaskFragment fragment) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_points_task, parent, false);
		}
		// Progress joins the two counts with a slash, so 2 of 5 reads "2/5"; the points text goes
		// through the fragment's getString with credit_more.
		PointsTask task = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_task_name)).setText(task.rulename);
		((TextView) convertView.findViewById(R.id.tv_task_progress)).setText(task.finishcounts + "/" + task.conditions);
		((TextView) convertView.findViewById(R.id.tv_task_credit)).setText(fragment.getString(R.string.credit_more, task.credit));
		// Alpha is set on every bind so that a recycled faded row returns to full opacity; only
		// the exact string "1" fades a row, while null or any other value keeps 1.
		convertView.setAlpha("1".equals(task.isgetcredit) ? 0.5f : 1f);
		return convertView;
	}
}
