/*
 * Fills credit-history rows with a time, a description and a score, caching the three views in a
 * CreditViewHolder tag so recycled rows skip the lookups.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Credit;
import com.lormenia.qwb.utils.NumberUtils;

public class CreditAdapter extends ItemListAdapter<Credit> {

	public CreditAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CreditViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_my_credit, parent,
					false);
			viewHolder = new CreditViewHolder();
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.score = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CreditViewHolder) convertView.getTag();
		}
		Credit item = getItem(position);
		viewHolder.date.setText(item.time);
		viewHolder.content.setText(item.desc);
		// A score above zero, such as "10", is colored primary_color and formatted through
		// credit_more. Zero or negative values are shown as raw text in the t46a681 color. Both
		// branches set a color, so a recycled row never keeps the other branch's color.
		if(NumberUtils.parseFloatSafe(item.credit)>0){
			viewHolder.score.setTextColor(context.getResources().getColor(R.color.primary_color));
			viewHolder.score.setText(context.getString(R.string.credit_more,item.credit));
		}else{
			viewHolder.score.setTextColor(context.getResources().getColor(R.color.t46a681));
			viewHolder.score.setText(item.credit);
		}
		return convertView;
	}
	

}
