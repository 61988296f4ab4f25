/*
 * Main-thread handler that moves the release flow forward. A token starts ReleaseTopicUploadTask,
 * each uploaded photo raises uploadCount until it equals the number of selected paths, and a
 * failure resets the release state.
 */
package com.lormenia.qwb.fragment;

import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.R;

/**
 * Messages of the release page: 1 an upload token arrived (the upload starts with it), 4 one photo uploaded
 * (the topic is posted when all are), 5 an upload failed (the page can be released again).
 */
class ReleaseTopicHandler extends Handler {

	final ReleaseTopicFragment fragment;

	ReleaseTopicHandler(ReleaseTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// the token just fetched (also kept by the token request for later uploads)
			fragment.uploadToken = (String) msg.obj;
			new ReleaseTopicUploadTask(fragment).execute();
			break;
		case 4:
			fragment.uploadCount += 1;
			// Example: with 3 selected photos, the third message 4 makes uploadCount 3 and posts
			// the topic. Later messages do not post again until the upload task resets the count.
			if (fragment.uploadCount == fragment.selectedPaths.size()) {
				fragment.submitTopic();
			}
			break;
		case 5:
			// The isReleasing guard means repeated failures re-enable the button and show the
			// message only once.
			if (fragment.isReleasing) {
				fragment.isReleasing = false;
				fragment.releaseButton.setEnabled(true);
				fragment.showProgressRes(R.string.release_topic_upload_fail);
				fragment.dismissProgress();
			}
			break;
		default:
			break;
		}
	}
}
