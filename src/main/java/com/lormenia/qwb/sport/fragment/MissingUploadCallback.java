/*
 * Finishes the ID-picture upload of the promoter form. The returned key list is checked against
 * the number of pictures the action sent, and matching keys are stored on the picture views. The
 * form then either submits the person, reports an upload failure, or sends the edit with both
 * stored keys.
 */
package com.lormenia.qwb.sport.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.service.UploadTask;

import java.util.ArrayList;

/**
 * Keys of the promoter form's uploaded ID pictures. action tells which pictures were sent (0 or 3
 * both, 1 the front, 2 the back, in that order); the keys are kept only when every picture came
 * back, else the upload failed. Then certification (action 0) sends the person, adding a
 * promoter edits with act 1 and changing one with act 2.
 */
class MissingUploadCallback implements UploadTask.AsyncProcessCallback {

    private final SportAuthPromoterFragment fragment;
    private final int action;

    MissingUploadCallback(SportAuthPromoterFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void process(ArrayList<String> pathList) {
        // Actions 1 and 2 sent one picture; 0, 3 and any other value expect two. For example,
        // action 2 with one returned key stores it on the back picture, view index 1.
        int expected = action == 1 || action == 2 ? 1 : 2;
        if (pathList.size() == expected) {
            if (action == 2) {
                fragment.pictureViews.get(1).setQiniuKey(pathList.get(0));
            } else {
                fragment.pictureViews.get(0).setQiniuKey(pathList.get(0));
                if (expected == 2) {
                    fragment.pictureViews.get(1).setQiniuKey(pathList.get(1));
                }
            }
        }
        // Certification submits even when the count is wrong, passing the list as received; only
        // actions other than 0 stop on a mismatch.
        if (action == 0) {
            fragment.submitPromoterInfo(pathList);
        } else if (pathList.size() != expected) {
            fragment.loadingDialog.dismiss();
            fragment.showResult(0, fragment.getString(R.string.upload_failure));
            fragment.setViewsEnabled(true);
        } else {
            // Both keys are read from the views, so a one-picture upload reuses the key the other
            // picture already holds.
            fragment.submitPromoterEdit(fragment.state == SportAuthPromoterFragment.AuthState.STATE_ADD ? 1 : 2,
                    fragment.pictureViews.get(0).getQiniuKey(), fragment.pictureViews.get(1).getQiniuKey());
        }
    }
}
