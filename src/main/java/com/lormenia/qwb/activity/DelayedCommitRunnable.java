/*
 * Pops the back stack until only one entry remains. It then finds the detail fragment by its TAG
 * and calls refreshApply on it.
 */
package com.lormenia.qwb.activity;

import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.fragment.CompetitionDetailFragment;

/**
 * After a sign-up: pops the sign-up steps so the detail page (the first back-stack entry) shows
 * again, and refreshes its apply page.
 */
class DelayedCommitRunnable implements Runnable {

	final CompetitionContainerActivity activity;

	DelayedCommitRunnable(CompetitionContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FragmentManager fm = activity.fragmentManager;
		while (fm.getBackStackEntryCount() > 1) {
			// The pop must be immediate. The asynchronous popBackStack would not change the count
			// inside the loop, so the loop would never end.
			fm.popBackStackImmediate();
		}
		CompetitionDetailFragment detail = (CompetitionDetailFragment) fm.findFragmentByTag(CompetitionDetailFragment.TAG);
		// If no fragment is found under that tag, nothing is refreshed.
		if (detail != null) {
			detail.refreshApply();
		}
	}
}
