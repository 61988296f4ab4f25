/*
 * Offers the order form's two hourly prices as radio items and writes the pick back into
 * MarsOrderEditActivity. The pick sets hourlyPrice, then the text and colour of value row 5, then
 * recalculates the total and closes the dialog.
 */
package com.lormenia.qwb.activity;

import android.widget.RadioGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.MyRadioGroupDialog;
import com.lormenia.qwb.utils.NumberUtils;

/**
 * Online or offline play, each at its own hourly price; the fee follows.
 */
public class MarsOrderTypeDialog extends MyRadioGroupDialog {

	final MarsOrderEditActivity activity;

	MarsOrderTypeDialog(MarsOrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onDialogReady() {
		// Item 0 is the online price and item 1 the offline price (activity.price), both formatted
		// with two decimals; onCheckedChanged depends on this order.
		addItemsFromArray(new String[] {getString(R.string.yuan_hour_online, NumberUtils.formatNumber(Float.valueOf(activity.onlinePrice), 2)),
				getString(R.string.yuan_hour_offline, NumberUtils.formatNumber(Float.valueOf(activity.price), 2))});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is compared with 0, so the radio ids are taken to be item positions; any id
		// other than 0 picks the offline price.
		activity.hourlyPrice = checkedId == 0 ? activity.onlinePrice : activity.price;
		activity.itemValueViews.get(5).setText(((android.widget.RadioButton) group.findViewById(checkedId)).getText());
		activity.itemValueViews.get(5).setTextColor(getResources().getColor(activity.accentColor));
		// The total is recalculated only after hourlyPrice changes, so the fee uses the newly
		// chosen rate.
		activity.recalculateTotal();
		dismiss();
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onCancel() {
		dismiss();
	}
}
