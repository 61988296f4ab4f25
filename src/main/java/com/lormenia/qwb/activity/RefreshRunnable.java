/*
 * Runnable wrapper that lets BattleDetailActivity's requestDetail be posted for later.
 */
package com.lormenia.qwb.activity;

/**
 * Loads the battle's detail again.
 */
class RefreshRunnable implements Runnable {

	final BattleDetailActivity activity;

	RefreshRunnable(BattleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestDetail();
	}
}
