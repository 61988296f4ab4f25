/*
 * Uploads every picture chosen in the avatar editor's four slots. onPreExecute gathers the slot
 * paths into extraPaths and sets pendingCount to their number, doInBackground compresses them off
 * the main thread, and onPostExecute starts one upload per file with a key built from its index.
 * Each callback a counts pendingCount down, and the last success hands the keys to uploadedNames
 * and calls saveUploadedList.
 */
package com.lormenia.qwb.activity;

import android.os.AsyncTask;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.ImageType;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;
import com.qiniu.android.a.p;
import com.qiniu.android.b.o;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the avatar editor's new pictures, in slot order, to Qiniu with its token. Each key is
 * added after the server names already queued; when all are up, saveUploadedList sends the list.
 */
class UploadTask extends AsyncTask<Void, Void, List<File>> implements o {

	final AvatarEditorActivity activity;

	private final List<String> slotKeys = new ArrayList<>();

	UploadTask(AvatarEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog.setMessage(activity.getString(R.string.head_save));
		activity.loadingDialog.show();
		// extraPaths lives on the activity, so it is cleared here to drop the paths of an earlier
		// save.
		activity.extraPaths.clear();
		addPaths(activity.firstImagePaths);
		addPaths(activity.secondImagePaths);
		addPaths(activity.thirdImagePaths);
		addPaths(activity.fourthImagePaths);
		// For example, two pictures in slot one and one in slot three give pendingCount 3.
		activity.pendingCount = activity.extraPaths.size();
	}

	private void addPaths(ArrayList<String> paths) {
		// A null slot list adds nothing.
		if (paths != null) {
			activity.extraPaths.addAll(paths);
		}
	}

	@Override
	protected List<File> doInBackground(Void... params) {
		return ImageUtils.compressImages(activity.extraPaths, ImageType.HEAD_IMAGE, 0);
	}

	@Override
	protected void onPostExecute(List<File> files) {
		slotKeys.clear();
		for (int i = 0; i < files.size(); i++) {
			String name = ImageUtils.buildImageName(i, ImageType.HEAD_IMAGE);
			slotKeys.add(name);
			ImageUtils.uploadFile(files.get(i), name, activity.uploadToken, this);
		}
	}

	@Override
	public void a(String key, p info, JSONObject response) {
		// A failed upload dismisses the dialog and does not count down, so saveUploadedList is not
		// called for this batch.
		if (!info.c() || response == null) {
			Logger.logError("avatar upload failed: " + key);
			activity.loadingDialog.dismiss();
			ToastUtils.show(activity, activity.getString(R.string.upload_head_image_fail), 2000);
			return;
		}
		activity.pendingCount--;
		if (activity.pendingCount == 0) {
			// Keys are added in file order after the names already in uploadedNames.
			activity.uploadedNames.addAll(slotKeys);
			activity.saveUploadedList();
		}
	}
}
