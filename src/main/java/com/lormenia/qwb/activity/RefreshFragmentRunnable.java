/*
 * Runnable holding one specific fragment, which must be an AppointmentFragment or the cast in run
 * fails.
 */
package com.lormenia.qwb.activity;

import android.support.v4.app.Fragment;

import com.lormenia.qwb.fragment.AppointmentFragment;

/**
 * Reloads the battle list that is on screen after a battle was published.
 */
class RefreshFragmentRunnable implements Runnable {

	final MainActivity activity;
	final Fragment fragment;

	RefreshFragmentRunnable(MainActivity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Skipped when the fragment has been detached before the runnable runs.
		if (fragment.isAdded()) {
			((AppointmentFragment) fragment).refresh();
		}
	}
}
