/*
 * Binds Order records to order-history rows showing a name, date and time, seat count and note. It
 * shows or hides the state, evaluate and pay buttons and the amount detail according to the
 * order's state and payment fields. Each bind attaches new OrderClickListener instances, which
 * read the Order from the tapped view's tag; only the state button's listener also receives the
 * row view. The evaluate button instead carries the row position and uses the listener from
 * setClickListener, which must be set before rows are bound to take effect.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Order;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.NumberUtils;

public class OrderAdapter extends ItemListAdapter<Order> {

	/**
	 * Listener for the evaluate button; while it is null, that button gets no listener from this
	 * adapter.
	 */
	private View.OnClickListener clickListener;
	RelativeLayout parentLayout;

	public OrderAdapter(Context context) {
		super(context);
	}

	/**
	 * Looks up the views once, stores the holder as the row tag and clears layoutChanged so the
	 * row counts as reusable.
	 */
	private void initHolder(View convertView) {
		OrderViewHolder viewHolder = new OrderViewHolder();
		viewHolder.nameLayout = (RelativeLayout) convertView.findViewById(R.id.rl_order_name);
		viewHolder.netbarName = (TextView) convertView.findViewById(R.id.tv_netbar_name);
		viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
		viewHolder.seat = (TextView) convertView.findViewById(R.id.tv_seat);
		viewHolder.stateButton = (Button) convertView.findViewById(R.id.state);
		viewHolder.note = (TextView) convertView.findViewById(R.id.tv_note);
		viewHolder.telephone = (TextView) convertView.findViewById(R.id.tv_telephone);
		viewHolder.map = (TextView) convertView.findViewById(R.id.tv_map);
		viewHolder.layoutChanged = false;
		viewHolder.estimateButton = (Button) convertView.findViewById(R.id.btn_estimate);
		viewHolder.payButton = (Button) convertView.findViewById(R.id.bt_pay);
		viewHolder.orderInfo = (TextView) convertView.findViewById(R.id.tv_order);
		viewHolder.orderDetail = (LinearLayout) convertView.findViewById(R.id.ll_order_detail);
		convertView.setTag(viewHolder);
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public void setParentLayout(RelativeLayout parentLayout) {
		this.parentLayout = parentLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_my_order_with_activity, parent, false);
			initHolder(convertView);
		} else {
			// A recycled row whose holder reports layoutChanged is dropped and a fresh one
			// inflated, so changes made to that view are not carried into another order.
			OrderViewHolder _holder = (OrderViewHolder) convertView.getTag();
			if (_holder.layoutChanged) {// 布局已被改动，重新创建
				convertView = inflater.inflate(R.layout.listitem_my_order_with_activity, parent, false);
				initHolder(convertView);
			}
		}
		// Both branches above leave the holder in the tag, so it is read back here in one place.
		OrderViewHolder viewHolder = (OrderViewHolder) convertView.getTag();
		Order item = getItem(position);
		viewHolder.netbarName.setText(item.name);
		String date = DateUtils.formatDate(item.date);
		viewHolder.time.setText(date + " " + item.time);
		viewHolder.seat.setText(context.getString(R.string.my_order_seat_count, item.seat));
		// States 1 and 2 show only the state button; state 4 hides all three buttons and the
		// detail.
		switch (item.state) {
		case 1:
			viewHolder.estimateButton.setVisibility(View.GONE);
			viewHolder.payButton.setVisibility(View.GONE);
			viewHolder.stateButton.setVisibility(View.VISIBLE);
			viewHolder.orderDetail.setVisibility(View.GONE);
			break;
		case 2:
			viewHolder.estimateButton.setVisibility(View.GONE);
			viewHolder.stateButton.setVisibility(View.VISIBLE);
			viewHolder.orderDetail.setVisibility(View.GONE);
			viewHolder.payButton.setVisibility(View.GONE);
			break;
		case 3:
			// 评价按钮
			viewHolder.estimateButton.setVisibility(View.VISIBLE);
			// An is_comment of "1" shows a disabled already-evaluated label, "0" shows an enabled
			// evaluate label, and any other value hides the button.
			if ("1".equals(item.is_comment)) {
				viewHolder.estimateButton.setText(context.getString(R.string.my_order_has_estimated));
				viewHolder.estimateButton.setEnabled(false);
			} else if ("0".equals(item.is_comment)) {
				viewHolder.estimateButton.setText(context.getString(R.string.my_order_estimate));
				viewHolder.estimateButton.setEnabled(true);
			} else
				viewHolder.estimateButton.setVisibility(View.GONE);
			// 钱
			if ("1".equals(item.payWechat)) {
				// An amount above zero shows the breakdown in place of the buttons. When isCost is
				// 2, net-pay and refund lines follow the payable, real and coupon lines, and the
				// real line is subtractToDouble(payable, subsidy). An empty or non-positive amount
				// goes on to the expire check.
				if (!TextUtils.isEmpty(item.payable) && 0 < NumberUtils.parseDoubleSafe(item.payable)) {
					viewHolder.stateButton.setVisibility(View.GONE);
					viewHolder.orderDetail.setVisibility(View.VISIBLE);
					viewHolder.payButton.setVisibility(View.GONE);
					// 支付成功后显示的金额明细
					String text_pay_over_info = item.isCost == 2 ? context.getString(R.string.my_order_payable, item.payable)
							+ context.getString(R.string.my_order_real, DateUtils.subtractToDouble(item.payable, item.subsidy))
							+ context.getString(R.string.my_order_coupon, item.subsidy)
							+ context.getString(R.string.my_order_net_pay, item.consumption)
							+ context.getString(R.string.my_order_refund, item.refund) : context.getString(R.string.my_order_payable, item.payable)
							+ context.getString(R.string.my_order_real, DateUtils.subtractToDouble(item.payable, item.subsidy))
							+ context.getString(R.string.my_order_coupon, item.subsidy);
					viewHolder.orderInfo.setText(text_pay_over_info);
				} else if (1 == item.expire) {
					// With nothing payable and expire equal to 1, only the pay button shows;
					// OrderClickListener then uses the button's text to choose between the expire
					// request and the pay dialog.
					viewHolder.stateButton.setVisibility(View.GONE);
					viewHolder.orderDetail.setVisibility(View.GONE);
					viewHolder.payButton.setVisibility(View.VISIBLE);
				} else {
					viewHolder.stateButton.setVisibility(View.GONE);
					viewHolder.orderDetail.setVisibility(View.GONE);
					viewHolder.payButton.setVisibility(View.GONE);
				}
			} else {
				// Unless payWechat is "1", a finished order shows no state button, pay button or
				// detail.
				viewHolder.orderDetail.setVisibility(View.GONE);
				viewHolder.stateButton.setVisibility(View.GONE);
				viewHolder.payButton.setVisibility(View.GONE);
			}
			break;
		case 4:
			viewHolder.estimateButton.setVisibility(View.GONE);
			viewHolder.stateButton.setVisibility(View.GONE);
			viewHolder.orderDetail.setVisibility(View.GONE);
			viewHolder.payButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		viewHolder.note.setText(item.note);
		// 设置标签
		viewHolder.stateButton.setTag(item);
		// Only the state button's listener receives convertView, which it uses to animate the row.
		viewHolder.stateButton.setOnClickListener(new OrderClickListener(this, convertView));
		viewHolder.telephone.setTag(item);
		// Listeners are created on each bind, and each reads its Order from the tag set just
		// before.
		viewHolder.telephone.setOnClickListener(new OrderClickListener(this));
		viewHolder.map.setTag(item);
		viewHolder.map.setOnClickListener(new OrderClickListener(this));
		viewHolder.nameLayout.setTag(item);
		viewHolder.nameLayout.setOnClickListener(new OrderClickListener(this));
		viewHolder.payButton.setTag(item);
		viewHolder.payButton.setOnClickListener(new OrderClickListener(this));
		// The evaluate button's tag is the list position, not the Order, so its listener receives
		// an index.
		viewHolder.estimateButton.setTag(position);
		if (null != clickListener)
			viewHolder.estimateButton.setOnClickListener(clickListener);
		return convertView;
	}

}
