/*
 * Binds each recharge record to a listitem_recharge row with the net bar name, time and amount.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Recharge;
import com.lormenia.qwb.utils.NumberUtils;

/**
 * Recharge records: net bar name, time and amount (two decimals, in yuan).
 */
public class RechargeAdapter extends ItemListAdapter<Recharge> {

	public RechargeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_recharge, parent, false);
		}
		// The amount passes through formatNumber with two decimals before the yuan resource
		// formats it, so the row never shows the raw stored value.
		Recharge recharge = getItem(position);
		((TextView) convertView.findViewById(R.id.recharge_name)).setText(recharge.cybercafe_name);
		((TextView) convertView.findViewById(R.id.recharge_time)).setText(recharge.time);
		((TextView) convertView.findViewById(R.id.recharge_amount)).setText(
				resources.getString(R.string.yuan, NumberUtils.formatNumber(recharge.amount, 2)));
		return convertView;
	}
}
