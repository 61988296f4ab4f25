/*
 * Acts only after each edit, making the button visible when the text is non-empty and GONE, taking
 * no layout space, when it is empty.
 */
package com.lormenia.qwb.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the clear button while the watched field has text and hides it (GONE) when the field is
 * empty. Clearing on click is left to the button's own listener.
 */
public class ClearButtonWatcher implements TextWatcher {

    private final TextView clearButton;

    public ClearButtonWatcher(TextView clearButton) {
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Visibility changes only on edits, so a field filled before the watcher is added keeps
        // the button as the layout set it until the next change.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
