package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.KeyboardUtils;

/**
 * Applies the soft keyboard state to the signature input.
 */
class SignatureImageLoadRunnable implements Runnable {

    final PersonalSignatureFragment fragment;

    SignatureImageLoadRunnable(PersonalSignatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // signatureInput and activity are read when this runs, not when it is built.
        KeyboardUtils.showKeyboard(fragment.signatureInput, fragment.activity);
    }

}
