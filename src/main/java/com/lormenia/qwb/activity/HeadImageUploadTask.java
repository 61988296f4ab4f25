/*
 * AsyncTask whose stages run in order. onPreExecute shows the loading dialog, doInBackground
 * compresses every path in uploadFilePaths as a head image, and onPostExecute starts one upload
 * per compressed file with uploadToken. Each upload reports to a(), which collects keys in the
 * activity's shared uploadedKeys list, and one server request goes out only once that list holds
 * as many keys as there are paths. That request's reply updates the stored user's head_image_url
 * and the screen, and its onFinish closes the dialog.
 */
package com.lormenia.qwb.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.ImageType;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.a.p;
import com.qiniu.android.b.o;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * Uploads the cropped head image of the profile screen: compresses the files in uploadFilePaths,
 * sends them to Qiniu with the cached token, then names the uploaded keys to the server
 * (head_img_manage/upload). On success the new head is shown and stored in the shared user.
 */
class HeadImageUploadTask extends AsyncTask<Void, Void, List<File>> implements o {

	final UserInfoActivity activity;
	final Bitmap bitmap;

	HeadImageUploadTask(UserInfoActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog.show();
	}

	@Override
	protected List<File> doInBackground(Void... params) {
		// Compression runs off the main thread, and the number of files it returns sets how many
		// uploads start.
		return ImageUtils.compressImages(activity.uploadFilePaths, ImageType.HEAD_IMAGE, 0);
	}

	@Override
	protected void onPostExecute(List<File> files) {
		for (File file : files) {
			// This task is passed as the completion callback, so every upload ends in a().
			ImageUtils.uploadFile(file, ImageUtils.buildImageName(0, ImageType.HEAD_IMAGE), activity.uploadToken, this);
		}
	}

	@Override
	public void a(String key, p info, JSONObject response) {
		// A failed upload or a null response closes the dialog and shows a toast, and any keys
		// already collected stay in uploadedKeys.
		if (!info.c() || response == null) {
			Logger.logError("head upload failed: " + key);
			activity.loadingDialog.dismiss();
			ToastUtils.show(activity, activity.getString(R.string.upload_head_image_fail), 2000);
			return;
		}
		activity.uploadedKeys.add(key);
		// For example, with two paths the first finished upload adds one key and returns here, and
		// the second raises the count to 2 and sends the request.
		if (activity.uploadedKeys.size() < activity.uploadFilePaths.size()) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("ac", "head_img_manage");
		params.put("operate", "upload");
		// The keys are sent as one JSON array string under image_names.
		params.put("image_names", new Gson().toJson(activity.uploadedKeys));
		NetworkUtils.post(params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject reply = new JSONObject(new String(responseBody));
					// handleResultCode sees every code, but only code 100 changes the user and the
					// screen.
					activity.handleResultCode(reply.getInt("resultCode"), reply.optString("msg"));
					if (reply.getInt("resultCode") == 100) {
						// The new URL is written into the shared user object and stored back with
						// setUserInfo before the screen shows the file at the first path along
						// with the bitmap.
						UserInfo user = QwbApp.getInstance().getUserInfo();
						user.head_image_url = reply.getJSONObject("data").getString("head_image_url");
						QwbApp.getInstance().setUserInfo(user);
						activity.applyHeadImage(new File(activity.uploadFilePaths.get(0)), bitmap);
					}
				} catch (Exception e) {
					// A decoding error is only logged, and onFinish still closes the dialog.
					Logger.logError(e.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtils.show(activity, activity.getString(R.string.upload_head_image_fail), 2000);
			}

			@Override
			public void onFinish() {
				// onFinish runs after success and after failure, so the dialog closes once the
				// server has answered.
				activity.loadingDialog.dismiss();
			}
		});
	}
}
