/*
 * Extends MyRadioGroupDialog.Callback with the item labels and handles its getSelected. It closes
 * the dialog and passes the choice to the PictureSelectView, together with the context, the
 * fragment and the request code given at construction.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.lormenia.qwb.fragment.MyRadioGroupDialog;

/**
 * Choice of the photo source dialog of a PictureSelectView: item 0 takes a photo, item 1 picks one
 * from the gallery; both come back to the fragment under the same request code.
 */
class PhotoSourceSelectListener extends MyRadioGroupDialog.Callback {

    private final PictureSelectView view;
    private final MyRadioGroupDialog dialog;
    private final Context context;
    private final Fragment fragment;
    private final int requestCode;

    PhotoSourceSelectListener(PictureSelectView view, MyRadioGroupDialog dialog, String[] items, Context context,
                              Fragment fragment, int requestCode) {
        super(items);
        this.view = view;
        this.dialog = dialog;
        this.context = context;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    protected void getSelected(RadioGroup radioGroup, int position) {
        // The dialog is dismissed first, so it is gone before the camera or the gallery opens.
        dialog.dismiss();
        if (position == 0) {
            view.takePhoto(context, fragment, requestCode);
        } else if (position == 1) {
            view.pickFromGallery(fragment, requestCode);
        }
    }
}
