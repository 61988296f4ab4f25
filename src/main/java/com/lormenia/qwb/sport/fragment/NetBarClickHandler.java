/*
 * Routes the taps that ClickHandler passes to onNoDoubleClick, choosing by view id; ids not listed
 * fall through and do nothing.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * Taps of the venue search: back, clearing the keyword, the search button (the same as Enter in
 * the keyword field) and entering a venue by hand.
 */
class NetBarClickHandler extends ClickHandler {

    private final TaskSearchNetBatFragment fragment;

    NetBarClickHandler(TaskSearchNetBatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                fragment.getActivity().onBackPressed();
                break;
            case R.id.tv_delete:
                fragment.searchInput.setText("");
                break;
            case R.id.tv_input_netbar_netbar_search:
                // The button reuses the fragment's editor-action handler with a synthetic Enter
                // key-down, so the search button and the keyboard's search key take the same path.
                fragment.onEditorAction(fragment.searchInput, EditorInfo.IME_ACTION_SEARCH,
                        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                break;
            case R.id.tv_input_netbar:
                fragment.openManualInput();
                break;
        }
    }
}
