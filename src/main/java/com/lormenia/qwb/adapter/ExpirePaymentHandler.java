/*
 * Handles a successful payment/expire reply: it shows the server's message and relabels the tapped
 * view with the pay text.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.widget.ToastUtils;

import org.json.JSONObject;

/**
 * Reply to ac=payment/expire for an order whose payment time ran out: once the server opens the
 * payment again, the button turns into the plain pay button, whose next tap opens the pay dialog.
 */
class ExpirePaymentHandler extends NetworkUtils.ConnectionHandler {

	private final OrderClickListener listener;
	/**
	 * Must be a TextView, because it is cast to one when relabelled.
	 */
	private final View view;

	ExpirePaymentHandler(OrderClickListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	@Override
	protected void onExtraResponse(Context context, JSONObject response) {
		// Shown for two seconds through the adapter's context rather than through the handler's
		// context argument.
		ToastUtils.show(listener.adapter.context, response.optString("msg"), 2000);
		((TextView) view).setText(R.string.pay_dialog_tite1);
	}
}
