/*
 * Second step of the avatar editor's image chain. When the second slot's image loads, it is
 * rounded, stored in secondDrawable and shown. The size of defaultSlotNames then picks the next
 * step. Other load events are ignored.
 */
package com.lormenia.qwb.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.lormenia.qwb.R;

class AvatarSecondImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final AvatarEditorActivity activity;

    AvatarSecondImageListener(AvatarEditorActivity avatarEditorActivity) {
        activity = avatarEditorActivity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        activity.secondDrawable = new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(bitmap, 5, 0);
        activity.secondImageView.setImageDrawable(activity.secondDrawable);
        // Three or more slots lead to the third-slot dialog; exactly two show the saving message.
        // Unlike the first slot, no select mark is made visible.
        if (activity.defaultSlotNames.size() > 2){
            activity.showThirdSlotDialog();
        }
        if (activity.defaultSlotNames.size() == 2){
            activity.loadingDialog.setMessage(activity.getString(R.string.head_save));
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
