/*
 * Works in three stages. onPreExecute gathers the paths on the main thread and sets the pending
 * count. doInBackground compresses the pictures off the main thread. onPostExecute starts one
 * uploadFile per compressed file, passing this task each time. Its a() adds each key to imageNames
 * and counts fragment.uploadCount down.
 */
package com.lormenia.qwb.fragment;

import android.os.AsyncTask;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.ImageType;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.qiniu.android.a.p;
import com.qiniu.android.b.o;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the head editor's newly picked pictures (slots 1 to 4) to Qiniu with its token; each key
 * joins the names after the server's, and when all are up saveChanges sends them.
 */
class ImageUploadTask4 extends AsyncTask<Void, Void, List<File>> implements o {

	final EditHeadFragment fragment;
	private final ArrayList<String> paths = new ArrayList<String>();

	ImageUploadTask4(EditHeadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.progressDialog.show();
		// Null slots are skipped. Slots are read in order 1 to 4, so the files follow that order.
		for (ArrayList<String> slot : new ArrayList[] {fragment.pathList1, fragment.pathList2, fragment.pathList3,
				fragment.pathList4}) {
			if (slot != null) {
				paths.addAll(slot);
			}
		}
		// The count is set here, before any upload starts, so a() cannot reach zero early.
		fragment.uploadCount = paths.size();
	}

	@Override
	protected List<File> doInBackground(Void... params) {
		return ImageUtils.compressImages(paths, ImageType.HEAD_IMAGE, 0);
	}

	@Override
	protected void onPostExecute(List<File> files) {
		for (int i = 0; i < files.size(); i++) {
			// i goes into buildImageName, so each file in this batch gets its own name.
			ImageUtils.uploadFile(files.get(i), ImageUtils.buildImageName(i, ImageType.HEAD_IMAGE), fragment.uploadToken, this);
		}
	}

	@Override
	public void a(String key, p info, JSONObject response) {
		// A failed reply dismisses the progress and shows upload_head_image_fail. uploadCount then
		// stays above zero, so saveChanges does not run for this batch.
		if (!info.c() || response == null) {
			Logger.logError("head upload failed: " + key);
			fragment.progressDialog.dismiss();
			fragment.showResult(0, fragment.getString(R.string.upload_head_image_fail));
			return;
		}
		fragment.imageNames.add(key);
		// Example: 3 paths give uploadCount 3; the third good reply brings it to 0, which closes
		// the progress and saves.
		if (--fragment.uploadCount == 0) {
			fragment.progressDialog.dismiss();
			fragment.saveChanges();
		}
	}
}
