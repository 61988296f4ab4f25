/*
 * Binds coupons to listitem_coupon rows. The state labels are loaded once at construction, and
 * each row picks one by its status number.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Coupon;

/**
 * Coupon rows: amount, category, valid date and state. The state text is coupon_status taken as
 * an index into R.array.coupon_states.
 */
public class CouponAdapter extends ItemListAdapter<Coupon> {

	private final String[] states;

	public CouponAdapter(Context context) {
		super(context);
		// A row's coupon_status must lie between 0 and the array length minus one, or the lookup
		// throws ArrayIndexOutOfBoundsException; a status of 1 shows the second label.
		states = resources.getStringArray(R.array.coupon_states);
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
		((TextView) convertView.findViewById(R.id.coupon_state)).setText(states[coupon.coupon_status]);
		return convertView;
	}
}
