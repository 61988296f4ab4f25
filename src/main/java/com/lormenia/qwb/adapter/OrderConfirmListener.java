package com.lormenia.qwb.adapter;

/**
 * Called when CancelOrderDialog is confirmed, before that dialog is dismissed.
 */
public interface OrderConfirmListener {

	/**
	 * 
	 * @param args
	 *            position, convertView
	 */
	public void onConfirm(Object... args);
}
