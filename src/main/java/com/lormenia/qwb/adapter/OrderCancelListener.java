package com.lormenia.qwb.adapter;

/**
 * Called when ConfirmPayDialog, opened by the finish button, is confirmed.
 */
public interface OrderCancelListener {

	/**
	 * 
	 * @param args
	 *            position, convertView
	 */
	public void onCancel(Object... args);
}
