/*
 * Compresses FillInInformationFragment's selected images in the background, then starts one upload
 * per compressed file with the fragment's upload token. The loading dialog opens before the work
 * starts, and selectedIndex is reset to 0 so FillInInformationHandler can count completions. Each
 * upload reports through its own UploadCompleteListener.
 */
package com.lormenia.qwb.fragment;

import android.os.AsyncTask;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.utils.ImageType;
import com.lormenia.qwb.utils.ImageUtils;

import java.io.File;
import java.util.List;

class ImageUploadTask extends AsyncTask<Void, Void, List<File>> {
	
	final FillInInformationFragment fragment;
	
	ImageUploadTask(FillInInformationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected List<File> doInBackground(Void... params) {
		fragment.selectedIndex = 0;
		return ImageUtils.compressImages(fragment.selectedPaths, 
				ImageType.MARS_IMAGES, QwbApp.getInstance().getUserInfo().uid);
	}
	
	@Override
	protected void onPostExecute(List<File> result) {
		super.onPostExecute(result);
		// Each file gets a name built from the user id and MARS_IMAGES.
		for (File file : result) {
			ImageUtils.uploadFile(file,
					ImageUtils.buildImageName(QwbApp.getInstance().getUserInfo().uid, 
							ImageType.MARS_IMAGES), fragment.uploadToken,
							new UploadCompleteListener(this));
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.loadingDialog.show();
	}
}
