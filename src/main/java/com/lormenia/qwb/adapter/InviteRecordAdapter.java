/*
 * Fills one listitem_my_credit row per invite record, putting the invitee's nickname, registration
 * time and earned points into the content, date and score fields.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MyInviteRecord;

/**
 * Friends invited with my code: who, when they registered, and the points the invite earned, in
 * the rows of the points records.
 */
public class InviteRecordAdapter extends ItemListAdapter<MyInviteRecord> {

	public InviteRecordAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_my_credit, parent, false);
		}
		// The points go through the credit_more string, the same pattern PointsTaskAdapter uses
		// for a task's points.
		MyInviteRecord item = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.nickname);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(item.regtime);
		((TextView) convertView.findViewById(R.id.tv_score)).setText(context.getString(R.string.credit_more, item.credit));
		return convertView;
	}
}
