/*
 * Compresses the images selected in MatchEditFragment off the main thread, then uploads them.
 * onPreExecute disables the OK button and shows the postData loading dialog with cancel and
 * dismiss listeners. doInBackground compresses the selection. onPostExecute starts one upload per
 * file, and each upload reports back through its own ImageUploadHandler.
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

class UploadImagesTask extends
		AsyncTask<Void, Void, List<File>> 
{

	final MatchEditFragment fragment;

	UploadImagesTask(MatchEditFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected List<File> doInBackground(Void... params) {
		// Stays null when no images are selected or compression returns null, and onPostExecute
		// reads null as nothing to upload.
		List<File> finalList = null;
		if (fragment.selectedImages != null
				&& fragment.selectedImages.size() >= 1) {
			List<File> files = ImageUtils.compressImages(
					fragment.selectedImages, ImageType.MATCHIMAGES,
					QwbApp.getInstance().getUserInfo().uid);
			if (files != null) {
				finalList = files;
			}
		}
		return finalList;
	}

	@Override
	protected void onPostExecute(List<File> result) {
		super.onPostExecute(result);
		if (result == null) {
			// With nothing to upload it sends message 4 directly, the same message
			// ImageUploadHandler sends after a successful upload.
			fragment.handler.sendEmptyMessage(4);
			return;
		}

		for (File file : result) {
			// Each file's name is built from the user id and ImageType.MARS_IMAGES, and the upload
			// uses the fragment's uploadToken.
			ImageUtils.uploadFile(file, ImageUtils.buildImageName(QwbApp
					.getInstance().getUserInfo().uid, ImageType.MARS_IMAGES),
					fragment.uploadToken, new ImageUploadHandler(this));
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.okButton.setEnabled(false);
		Bundle b = new Bundle();
		b.putInt("mContentRes", R.string.post_img);
		fragment.loadingDialog .setArguments(b);
		fragment.loadingDialog 
				.setOnCancelListener(new UploadCancelListener(this));
		fragment.loadingDialog 
				.setOnDismissListener(new UploadDismissListener(this));
		FragmentTransaction ft = fragment.getActivity()
				.getSupportFragmentManager().beginTransaction();
		// Any earlier postData fragment is removed in the same transaction that shows the new
		// dialog.
		Fragment prev = fragment.getActivity().getSupportFragmentManager()
				.findFragmentByTag("postData");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		fragment.loadingDialog .show(ft, "postData");
	}
}
