package com.lormenia.qwb.adapter;

/**
 * AcceptOrderDialog passes 1 and UnacceptOrderDialog passes 2, each after dismissing itself.
 */
public interface OrderResultListener {

	/**
	 * 
	 * @param resultCode
	 *            1:accept
	 *            <p>
	 *            2:unaccept
	 * @param args
	 *            position, convertView
	 */
	public void onResult(int resultCode, Object... args);
}
