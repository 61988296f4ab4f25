/*
 * Binds coupons to the same listitem_coupon row as the plain coupon list. Here useMsg fills the
 * state line, and the adapter's two held values mark the selected coupon and dim unusable ones.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Coupon;
import com.lormenia.qwb.utils.NumberUtils;

/**
 * Coupon rows to pick from for a spend of moneyConsumption: the chosen coupon (selectedId, 0 for
 * none) is marked, and coupons whose minimum spend (useMsg) is above the spend are dimmed.
 */
public class CouponSelectAdapter extends ItemListAdapter<Coupon> {

	private final float moneyConsumption;
	private int selectedId;

	public CouponSelectAdapter(Context context, float moneyConsumption, int selectedId) {
		super(context);
		this.moneyConsumption = moneyConsumption;
		this.selectedId = selectedId;
	}

	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
		// Refreshes every row, so the old choice loses its selected state and the new one gains
		// it.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_coupon, parent, false);
		}
		Coupon coupon = getItem(position);
		((TextView) convertView.findViewById(R.id.coupon_amount)).setText(
				resources.getString(R.string.yuan, coupon.couponAmount));
		((TextView) convertView.findViewById(R.id.coupon_category)).setText(coupon.category);
		((TextView) convertView.findViewById(R.id.coupon_valid_date)).setText(coupon.valid_date);
		((TextView) convertView.findViewById(R.id.coupon_state)).setText(coupon.useMsg);
		// Set on every bind, so a recycled row drops a mark from its previous coupon.
		convertView.setSelected(coupon.id == selectedId);
		// Compares the amount that parseAmount reads from useMsg against the spend. If that amount
		// is 50 and the spend is 30, then 50 <= 30 fails and the row shows at half opacity; dimmed
		// rows stay clickable here.
		convertView.setAlpha(NumberUtils.parseAmount(coupon.useMsg) <= moneyConsumption ? 1f : 0.5f);
		return convertView;
	}
}
