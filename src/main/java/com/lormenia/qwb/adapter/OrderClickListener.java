/*
 * Handles taps on an order row's telephone, map, state, pay and name views. It reads the Order
 * from the tapped view's tag and dispatches on the view id to dial, plan a route, cancel, pay or
 * open the detail screen. onClick must run first, because each helper reads the order field it
 * sets. The adapter's context is cast to FragmentActivity for the pay dialog and to
 * MyOrderActivity for the cancel screen.
 */
package com.lormenia.qwb.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.BaiduMapActivity;
import com.lormenia.qwb.activity.CancelOrderActivity;
import com.lormenia.qwb.activity.MyOrderActivity;
import com.lormenia.qwb.activity.NetBarDetailActivity;
import com.lormenia.qwb.fragment.PayDistrictFragment;
import com.lormenia.qwb.model.Order;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ViewAnimUtils;

class OrderClickListener implements View.OnClickListener {
	final OrderAdapter adapter;
	Order order;
	/**
	 * The last tapped view, held as a TextView; left unchanged when the name layout is tapped.
	 */
	TextView tappedText;
	/**
	 * Set only by the two-argument constructor; flashView animates this view and does nothing when
	 * it is null.
	 */
	View itemView;
	int pendingIndex;
	public OrderClickListener(OrderAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	public OrderClickListener(OrderAdapter adapter, View itemView) {
		super();
		this.adapter = adapter;
		this.itemView = itemView;
	}
	/**
	 * A c_uid that fails to parse is logged and sent as id 0.
	 */
	private void openNetBarDetail() {
		Intent intent = new Intent(adapter.context, NetBarDetailActivity.class);
		int id = 0;
		try {
			id = Integer.valueOf(order.c_uid);
		} catch (Exception e) {
			Logger.logError(e.toString());
		}
		 intent.putExtra("mNetbarID", id);
		adapter.context.startActivity(intent);
	}
	private void dialPhone() {
		try {
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call;
			// if the dialer cannot start, the error is logged and a short toast shown.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.tel));
			// NEW_TASK lets the intent start even when the adapter's context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(intent);
		} catch (Exception e) {
			Logger.logError(e.toString());
			Toast.makeText(adapter.context, "\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301\u901a\u8bdd", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 路线规划页
	 */
	private void openRoute() {
		// Opens the map screen in route mode for the net bar whose id comes from c_uid, using id 0
		// when parsing fails.
		Intent intent = new Intent(adapter.context, BaiduMapActivity.class);
		 intent.putExtra("isPlanRoute", true);
		int id = 0;
		try {
			id = Integer.parseInt(order.c_uid);
		} catch (Exception e1) {
			Logger.logInfo(e1.toString());
		}
		 intent.putExtra("mNetbarID", id);
		adapter.context.startActivity(intent);
	}
	final void flashView() {
		if (itemView != null) {
			// Runs a 500 ms animation through an OrderFlashAnim bound to this listener.
			ViewAnimUtils.animate(itemView, new OrderFlashAnim(this), 0, false, 500);
		}
	}
	public void cancelOrder(){//取消订单处理
		// An order in state 1 is cancelled directly by a POST carrying id, status and the
		// cancelOrder action; the reply goes to CancelOrderResponseHandler with this listener.
		if(order.state==1){//预约中可直接取消
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("id", order.id);
			params.put("status", order.state);
			params.put("ac", "cancelOrder");
			NetworkUtils.post(params, new CancelOrderResponseHandler(this));
		}else{
			// Orders in any other state open the cancel screen with the Order as an extra, which
			// requires the context to be a MyOrderActivity.
			Intent intent=new Intent(adapter.context, CancelOrderActivity.class);//取消订单页面

			intent.putExtra("order", order);
			((MyOrderActivity)adapter.context).startActivityForResult(intent, 21);//非预定状态的取消订单请求码为21
		}
	}
	/**
	 * 显示支付对话框
	 */
	private void showPayDialog() {
		FragmentActivity activity = (FragmentActivity) adapter.context;
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// Any fragment already tagged "dialog" is removed in the same transaction, so only one pay
		// dialog is shown.
		Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null)
			ft.remove(prev);
		ft.addToBackStack(null);

		DialogFragment newFragment = PayDistrictFragment.newInstance();
		Bundle args = new Bundle();
		// The dialog receives only the order id.
		args.putInt("id", order.id);
		newFragment.setArguments(args);
		newFragment.show(ft, "dialog");
	}
	/**
	 * 过期付款
	 */
	private void expireOrder(View view) {
		// POSTs the payment action with operate set to expire for this order, and hands the tapped
		// button to ExpirePaymentHandler.
		com.loopj.android.http.RequestParams rp = new com.loopj.android.http.RequestParams();
		rp.add("ac", "payment");
		rp.add("operate", "expire");
		rp.add("id", order.id + "");
		NetworkUtils.post(rp, new ExpirePaymentHandler(this,view));
	}
	@Override
	public void onClick(View view) {
		// The name layout is a RelativeLayout, so it is skipped here to avoid a failing cast to
		// TextView.
		if (view.getId() != R.id.rl_order_name)
			tappedText = (TextView) view;
		// Each view that OrderAdapter wires to this listener carries its Order as the tag.
		order = (Order) view.getTag();
		switch (view.getId()) {
		case R.id.tv_telephone:
			dialPhone();
			break;
		case R.id.tv_map:
			 openRoute();
			break;
		case R.id.state:
			 cancelOrder();//取消预约
			break;
		case R.id.bt_pay:
			Logger.logInfo(((TextView) view).getText().toString()+"----button---pay");
			// The pay button's text decides the action: text matching pay_dialog_tite2 sends the
			// expire request, and any other text opens the pay dialog. Only the expire path has
			// the fast-click guard.
			if (((TextView) view).getText().toString().equals(adapter.context.getString(R.string.pay_dialog_tite2))) {
				if (!ClickUtils.isFastClick())
					expireOrder(view);//过期付款
			} else {
				 showPayDialog();
			}
			break;
		case R.id.rl_order_name:
			 openNetBarDetail();//网吧详情
			break;
		}
	}
}
