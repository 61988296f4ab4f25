/*
 * Routes clicks on the task search bar by view id; ids other than back and clear are ignored.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * Search bar of the task search: back leaves the screen, the clear button empties the keyword.
 */
class SearchClickHandler extends ClickHandler {

    private final TaskSearchFragment fragment;

    SearchClickHandler(TaskSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Goes through the activity's back handling, so the screen is left the same way a
                // back press would leave it.
                fragment.getActivity().onBackPressed();
                break;
            case R.id.tv_delete:
                // Only the input text is emptied; nothing else is reset here.
                fragment.searchInput.setText("");
                break;
        }
    }
}
