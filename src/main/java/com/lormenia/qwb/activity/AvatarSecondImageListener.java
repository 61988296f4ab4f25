package com.lormenia.qwb.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.lormenia.qwb.R;

class AvatarSecondImageListener implements com.c.a.b.f.a_2 {

    final AvatarEditorActivity activity;

    AvatarSecondImageListener(AvatarEditorActivity avatarEditorActivity) {
        activity = avatarEditorActivity;
    }

    @Override
    public void a(String s, View view) {

    }

    /**
     * Fills the second slot. With more than two default slots, the third-slot dialog follows; with
     * exactly two, the saving message shows. No selection mark is set here.
     */
    @Override
    public void a(String s, View view, Bitmap bitmap) {
        activity.secondDrawable = new com.c.a.b.c.d_2(bitmap, 5, 0);
        activity.secondImageView.setImageDrawable(activity.secondDrawable);
        if (activity.defaultSlotNames.size() > 2){
            activity.showThirdSlotDialog();
        }
        if (activity.defaultSlotNames.size() == 2){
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
