/*
 * ArrayAdapter of Wallet records that inflates listitem_balance and fills three text views per
 * row; with no view holder, each bind calls findViewById.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Wallet;

/**
 * Balance records: what, when, and the amount (type 1 is income, shown with +; others with -).
 */
public class BalanceListAdapter extends ArrayAdapter<Wallet> {

	public BalanceListAdapter(Context context) {
		// Resource 0 is passed because getView inflates its own layout.
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_balance, parent, false);
		}
		// type is compared as the string "1", so amount "20" with type "1" gives the income string
		// formatted with 20, while any other type, including null, gives the pay string.
		Wallet item = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.tradeType);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(item.date);
		((TextView) convertView.findViewById(R.id.tv_amount)).setText(getContext().getString(
				"1".equals(item.type) ? R.string.balance_list_income : R.string.balance_list_pay, item.amount));
		return convertView;
	}
}
