/*
 * Navigates back from the real-name page: to the BalanceFragment.TAG entry if that fragment
 * exists, otherwise by finishing the activity or popping one entry.
 */
package com.lormenia.qwb.fragment;

/**
 * Returns to previous fragment.
 */
class BackStackRunnable implements Runnable {

    final RealNameFragment fragment;

    BackStackRunnable(RealNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.fragmentManager.findFragmentByTag(BalanceFragment.TAG) != null) {
            // Flags 0 pops the entries above the one named BalanceFragment.TAG and keeps that
            // entry.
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
