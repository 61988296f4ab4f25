/*
 * Compresses the fragment's selected image paths off the main thread, then uploads each resulting
 * file with its own ImageUploadCallback. Before that, it disables the publish button and shows
 * loadingDialog under the tag "postData", with cancel and dismiss listeners that flag the batch or
 * re-enable the button. Uploads start only after compression finishes, in onPostExecute on the
 * main thread, and all of them use fragment.qiniuToken.
 */
package com.lormenia.qwb.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.ImageType;
import com.lormenia.qwb.utils.ImageUtils;

import java.io.File;
import java.util.List;

/**
 * 上传照片异步任务
 */
class ImageUploadTask3 extends AsyncTask<Void, Void, List<File>> {

	final ReleaseDynamicFragment fragment;

	ImageUploadTask3(ReleaseDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected List<File> doInBackground(Void... arg0) {
		return ImageUtils.compressImages(fragment.selectedPaths, ImageType.MARS_DYNAMIC,
				QwbApp.getInstance().getUserInfo().uid);
	}

	// 打开上传loading dialog
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.publishButton.setEnabled(false);
		Bundle bundle = new Bundle();
		bundle.putInt("mContentRes", R.string.post_img);
		fragment.loadingDialog.setArguments(bundle);
		fragment.loadingDialog.setOnCancelListener(new UploadCancelListener2(this));
		fragment.loadingDialog.setOnDismissListener(new UploadDismissListener2(this));

		// Any dialog already shown under "postData" is removed in the same transaction, before the
		// loading dialog is shown with that tag.
		FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
		Fragment prev = fragment.getActivity().getSupportFragmentManager().findFragmentByTag("postData");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		fragment.loadingDialog.show(ft, "postData");
	}

	@Override
	protected void onPostExecute(List<File> fileList) {
		super.onPostExecute(fileList);
		// Each file gets a freshly built image name and a callback that holds that file, so the
		// callback can read that file's dimensions.
		for (File f : fileList) {
			ImageUtils.uploadFile(f,
					ImageUtils.buildImageName(QwbApp.getInstance().getUserInfo().uid, ImageType.MARS_DYNAMIC),
					fragment.qiniuToken, new ImageUploadCallback(this, f));
		}
	}

}
