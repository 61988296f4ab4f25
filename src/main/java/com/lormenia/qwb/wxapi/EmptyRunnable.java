/*
 * A do-nothing callback that WXPayEntryActivity passes to the screenshot helper.
 */
package com.lormenia.qwb.wxapi;

class EmptyRunnable implements Runnable {
	
	final WXPayEntryActivity activity;
	
	EmptyRunnable(WXPayEntryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
	}
}
