/*
 * A progress-only dialog: once the activity exists it hides the button, shows the progress
 * indicator and refreshes the views, with no view setup or data loading of its own.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.View;

public class ReleaseDynamicDialogWithOutButton extends BaseMyDialog {

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setButtonVisibility(View.GONE);
        setProgressVisibility(View.VISIBLE);
        updateViews();
    }

}
