package com.lormenia.qwb.fragment;

import android.os.Handler;
import android.os.Message;

class ReleaseDynamicHandler extends Handler {

	final ReleaseDynamicFragment fragment;

	ReleaseDynamicHandler(ReleaseDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			fragment.startUpload();
			break;
		// Each image upload sends 4 when it ends. Once all selected images are counted, publish. If
		// isSubmitting was set by a cancel or a failed upload, reset instead.
		case 4:
			fragment.uploadState = fragment.uploadState + 1;
			if (fragment.uploadState == fragment.selectedPaths.size()) {
				if (fragment.isSubmitting) {
					fragment.uploadState = 0;
					fragment.isSubmitting = false;
					fragment.uploadImages.clear();
				} else {
					fragment.publishDynamic();
				}
			}
			break;
		}
	}

}
