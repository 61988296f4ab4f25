/*
 * Receives the result of loading the image for the avatar editor's first slot. On success it wraps
 * the bitmap in a rounded drawable, stores it on the activity, shows it and reveals the select
 * mark. Start, failure and cancel do nothing. The size of the activity's defaultSlotNames then
 * decides whether the chain moves on to the second slot or ends with the saving message.
 */
package com.lormenia.qwb.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.lormenia.qwb.R;

class AvatarFirstImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final AvatarEditorActivity activity;

    AvatarFirstImageListener(AvatarEditorActivity avatarEditorActivity) {
        activity = avatarEditorActivity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    /**
     * Puts the bitmap in the first slot and shows its mark. With more than one
     * default slot, the second-slot dialog follows; with exactly one, the saving message shows.
     */
    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Rounded with corner radius 5 and margin 0; the drawable is also kept in firstDrawable,
        // not only set on the view.
        activity.firstDrawable = new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(bitmap, 5, 0);
        activity.firstImageView.setImageDrawable(activity.firstDrawable);
        activity.firstSelectMark.setVisibility(View.VISIBLE);
        if (activity.defaultSlotNames.size() > 1){
            activity.showSecondSlotDialog();
        }
        // With an empty defaultSlotNames neither branch runs, so only the image and mark change.
        if (activity.defaultSlotNames.size() == 1){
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
