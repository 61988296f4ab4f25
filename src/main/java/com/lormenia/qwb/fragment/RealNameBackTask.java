/*
 * Navigates back. If a BalanceFragment exists, it pops back to that entry and keeps it. Otherwise
 * it finishes the activity when state is 1, or else pops one entry.
 */
package com.lormenia.qwb.fragment;

class RealNameBackTask implements Runnable {

	final RealNameFragment fragment;

	RealNameBackTask(RealNameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.fragmentManager.findFragmentByTag(BalanceFragment.TAG) != null) {
			fragment.fragmentManager.popBackStack(BalanceFragment.TAG, 0);
		} else {
			if (fragment.state == 1) {
				fragment.activity.finish();
			} else {
				fragment.fragmentManager.popBackStack();
			}
		}
	}

}
