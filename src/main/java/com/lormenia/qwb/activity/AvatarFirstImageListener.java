package com.lormenia.qwb.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.lormenia.qwb.R;

class AvatarFirstImageListener implements com.c.a.b.f.a_2 {

    final AvatarEditorActivity activity;

    AvatarFirstImageListener(AvatarEditorActivity avatarEditorActivity) {
        activity = avatarEditorActivity;
    }

    @Override
    public void a(String s, View view) {

    }

    /**
     * Puts the bitmap in the first slot and shows its mark (0 is View.VISIBLE). With more than one
     * default slot, the second-slot dialog follows; with exactly one, the saving message shows.
     */
    @Override
    public void a(String s, View view, Bitmap bitmap) {
        activity.firstDrawable = new com.c.a.b.c.d_2(bitmap, 5, 0);
        activity.firstImageView.setImageDrawable(activity.firstDrawable);
        activity.firstSelectMark.setVisibility(0);
        if (activity.defaultSlotNames.size() > 1){
            activity.showSecondSlotDialog();
        }
        if (activity.defaultSlotNames.size() == 1){
            activity.loadingDialog.setMessage(activity.getString(R.string.head_save));
            activity.loadingDialog.show();
        }
    }

    @Override
    public void a(String s, View view, com.c.a.b.a.b_2 reason) {

    }

    @Override
    public void b(String s, View view) {

    }
}
