/*
 * Drives the image upload sequence on the netbar estimate page. Message 1 starts uploadImages,
 * message 4 counts one finished upload, and message 5 shows the upload failure toast and dismisses
 * the loading dialog.
 */
package com.lormenia.qwb.fragment;

import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.R;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * Handles the image upload messages.
 */
class EstimateHandler extends Handler {

    final NetbarEstimateFragment fragment;

    EstimateHandler(NetbarEstimateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                fragment.uploadImages();
                break;
            case 4:
                fragment.currentIndex++;
                // The comment is submitted only when the count equals the number of selected
                // paths. For example, with three paths and an index starting at 0, the third
                // message 4 calls submitComment. A failed upload sends 5 instead of 4, so the
                // count stops short.
                if (fragment.currentIndex == fragment.selectedPaths.size()) {
                    fragment.submitComment();
                }
                break;
            case 5:
                ToastUtils.show(fragment.activity, R.string.upload_failure,
                        2000);
                fragment.loadingDialog.dismiss();
                break;
            default:
                break;
        }
    }

}
