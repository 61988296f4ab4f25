/*
 * When run, asks KeyboardUtils to show the soft keyboard for the fragment's amount input, using
 * the fragment's context.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.KeyboardUtils;

class WithdrawCashRunnable implements Runnable {

    final WithdrawCashFragment fragment;

    WithdrawCashRunnable(WithdrawCashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        KeyboardUtils.showKeyboard(fragment.amountInput, fragment.context);
    }
}
