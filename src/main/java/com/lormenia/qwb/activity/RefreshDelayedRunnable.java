/*
 * Runnable for MainActivity that looks the fragment up by position when it runs instead of holding
 * it.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.fragment.AppointmentFragment;

/**
 * Reloads the battle tab (index 3 of MainActivity.fragments) once it has been added.
 */
class RefreshDelayedRunnable implements Runnable {

	final MainActivity activity;

	RefreshDelayedRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppointmentFragment fragment = (AppointmentFragment) activity.fragments.get(3);
		// A fragment that is not attached yet is skipped, not retried.
		if (fragment.isAdded()) {
			fragment.refresh();
		}
	}
}
