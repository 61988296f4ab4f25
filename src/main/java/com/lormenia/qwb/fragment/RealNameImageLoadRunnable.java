package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.KeyboardUtils;

/**
 * Applies the soft keyboard state to the name input.
 */
class RealNameImageLoadRunnable implements Runnable {

    final RealNameFragment fragment;

    RealNameImageLoadRunnable(RealNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // nameInput and activity are read when this runs, not when it is built.
        KeyboardUtils.showKeyboard(fragment.nameInput, fragment.activity);
    }

}
