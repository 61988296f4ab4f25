/*
 * Receives the order list request's result and, on code 100, stores its data through
 * QwbApp.getInstance().setOrderList.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.model.OrderArray;
import com.lormenia.qwb.utils.OrderListRequest;

/**
 * Keeps the first page of my seat orders on the app instance, where the order screens and the
 * order broadcasts read it.
 */
class MyOrdersCallback implements OrderListRequest.Callback {

	final MainActivity activity;

	MyOrdersCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Bean result) {
		if (result.resultCode == 100) {
			// The cast relies on the request delivering an OrderArray. On any other code the
			// stored list is left as it was.
			QwbApp.getInstance().setOrderList(((OrderArray) result).data);
		}
	}
}
