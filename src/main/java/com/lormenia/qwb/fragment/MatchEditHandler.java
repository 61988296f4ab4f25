/*
 * Handler for the image upload flow of MatchEditFragment, keyed on msg.what. Code 1 starts
 * uploadImages. Code 4 counts one finished upload and publishes once all selected images are
 * counted, or at once when none are selected. Code 5 reports failure and resets the counter, paths
 * and loading dialog. Other codes are ignored.
 */
package com.lormenia.qwb.fragment;

import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;

class MatchEditHandler extends Handler {

    MatchEditHandler(MatchEditFragment matchEditFragment) {
        fragment = matchEditFragment;
    }

    final MatchEditFragment fragment;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                fragment.uploadImages();
                break;
            case 4:
                fragment.uploadCount += 1;
                if (fragment.selectedImages == null
                        || fragment.selectedImages.size() == 0) {
                    fragment.publishMatch();
                } else {
                    if(fragment.uploadCount == fragment.selectedImages.size()){
                        // This is integer math: with 3 image paths and uploadCount 3, it shows
                        // 100/3*2 = 66%.
                        fragment.showLoadingText(100/fragment.imagePaths.size()*(fragment.uploadCount - 1) + "%");
                        Logger.logDebug("count" + fragment.uploadCount +":" + fragment.imagePaths);
                        fragment.publishMatch();
                    }
                }
                break;
            case 5:
                ToastUtils.show(fragment.context, "上传失败,请稍后重试", 2000);
                // Resetting uploadCount and imagePaths lets a later attempt count from zero.
                fragment.uploadCount = 0;
                fragment.imagePaths.clear();
                fragment.loadingDialog.dismiss();
                break;
        }
    }
}
