/*
 * Handles a successful cancel reply: it shows the server's message, marks the order held by the
 * listener as cancelled and asks the listener to redraw.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;

import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.widget.ToastUtils;

import org.json.JSONObject;

/**
 * Reply to ac=cancelOrder for a booked order (state 1) cancelled straight from its row: the order
 * becomes cancelled (state 4) and the row folds away before the list redraws it.
 */
class CancelOrderResponseHandler extends NetworkUtils.ConnectionHandler {

	private final OrderClickListener listener;

	CancelOrderResponseHandler(OrderClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onExtraResponse(Context context, JSONObject response) {
		ToastUtils.show(listener.adapter.context, response.optString("msg"), 2000);
		// Set on the listener's order object before flashView runs.
		listener.order.state = 4;
		listener.flashView();
	}
}
