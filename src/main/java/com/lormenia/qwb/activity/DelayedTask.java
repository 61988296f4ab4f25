/*
 * Its only step is notifyDataSetChanged, which makes the adapter rebind the rows that are showing.
 */
package com.lormenia.qwb.activity;

/**
 * Redraws the official list after an item was opened, so it shows as read.
 */
class DelayedTask implements Runnable {

	final OfficialActionActivity activity;

	DelayedTask(OfficialActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.notifyDataSetChanged();
	}
}
