/*
 * Binds hot-sale orders to listitem_hot_sale_order rows. The order state chosen at construction
 * decides whether the use code line appears on every row.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.HotSaleOrder;

import java.util.List;

/**
 * Hot-sale order rows of one OrderState: net bar logo and name, deal, price and validity; unused
 * orders also show their use code.
 */
public class HotSaleOrderAdapter extends ItemListAdapter<HotSaleOrder.DataEntity> {

	private final OrderState orderState;

	public HotSaleOrderAdapter(Context context, OrderState orderState) {
		super(context);
		this.orderState = orderState;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_hot_sale_order, parent, false);
		}
		// The validity line joins stat_time and expire_time with " - ", so "09:00" and "21:00"
		// show as "09:00 - 21:00".
		HotSaleOrder.DataEntity order = getItem(position);
		imageLoader.displayImage(order.logo, (ImageView) convertView.findViewById(R.id.hot_sale_logo), (com.nostra13.universalimageloader.core.DisplayImageOptions) null);
		((TextView) convertView.findViewById(R.id.hot_sale_bar)).setText(order.cybercafe_name);
		((TextView) convertView.findViewById(R.id.hot_sale_name)).setText(order.hot_name);
		((TextView) convertView.findViewById(R.id.hot_sale_price)).setText(resources.getString(R.string.yuan, order.price));
		((TextView) convertView.findViewById(R.id.hot_sale_valid)).setText(order.stat_time + " - " + order.expire_time);
		TextView code = (TextView) convertView.findViewById(R.id.hot_sale_code);
		code.setText(order.code);
		// Only OrderState.UNUSED shows the code, and every other state hides it. Both branches set
		// visibility, so a recycled row cannot keep the other setting, and because orderState is
		// fixed per adapter, all rows match.
		code.setVisibility(orderState == OrderState.UNUSED ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
