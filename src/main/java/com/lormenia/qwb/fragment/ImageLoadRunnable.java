package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.KeyboardUtils;

/**
 * Applies the soft keyboard state to the input view.
 */
class ImageLoadRunnable implements Runnable {

    final NetbarEstimateFragment fragment;

    ImageLoadRunnable(NetbarEstimateFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * inputView and activity are read when this runs, not when it is built.
     */
    @Override
    public void run() {
        KeyboardUtils.showKeyboard(fragment.contentEdit, fragment.activity);
    }

}
