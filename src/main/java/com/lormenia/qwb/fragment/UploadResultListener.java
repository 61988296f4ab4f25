/*
 * UploadTask callback for the resume page's head picture: the first returned key goes to
 * headImagePath, and the local file at picturePath is shown.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.service.UploadTask;
import com.lormenia.qwb.utils.ImageUtils2;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.ArrayList;

/**
 * The picked resume picture is up: its key becomes the head image the resume sends, and the picture
 * is shown. Nothing uploaded leaves the former head image.
 */
class UploadResultListener implements UploadTask.AsyncProcessCallback {

	final UserMyResumeFragment fragment;

	UploadResultListener(UserMyResumeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void process(ArrayList<String> pathList) {
		// An empty list shows a 2-second toast and returns, so headImagePath and the shown picture
		// stay as they were.
		if (pathList.isEmpty()) {
			ToastUtils.show(fragment.getActivity(), fragment.getString(R.string.upload_head_image_fail), 2000);
			return;
		}
		// Only the first key is used; any further keys are ignored.
		fragment.headImagePath = pathList.get(0);
		fragment.pictureView.setImageBitmap(ImageUtils2.getBitmapFromFile(fragment.picturePath));
	}
}
