/*
 * Parses the upload reply body as JSON and always reports its resultCode and msg through
 * fragment.showResult. On success it writes the new URL into the shared user record held by QwbApp
 * before it goes back to the previous page.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to head_img_manage/upload: code 100 makes the first name the user's head, hands it to the
 * base-info page of the personal info screen (request 1, "head_image_url_s") and goes back to it;
 * other codes show msg.
 */
class UploadImagesResponseHandler extends AsyncHttpResponseHandler {

	final EditHeadFragment fragment;
	final String tag;
	final Gson gson;

	UploadImagesResponseHandler(EditHeadFragment fragment, String tag, Gson gson) {
		this.fragment = fragment;
		this.tag = tag;
		this.gson = gson;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String result = new String(responseBody);
			Logger.logDebug(tag + result);
			JSONObject reply = new JSONObject(result);
			// showResult runs before the attach check, so even a detached fragment gets it; a
			// missing resultCode makes getInt throw JSONException, which the catch below reports
			// as 444.
			fragment.showResult(reply.getInt("resultCode"), reply.optString("msg"));
			// The steps after this use the fragment manager, so they run only while the fragment
			// is added; otherwise handling stops after showResult.
			if (reply.getInt("resultCode") != 100 || !fragment.isAdded()) {
				return;
			}
			UserInfo user = QwbApp.getInstance().getUserInfo();
			user.head_image_url = reply.getJSONObject("data").getString("head_image_url");
			QwbApp.getInstance().setUserInfo(user);
			Fragment info = fragment.getFragmentManager().findFragmentByTag(PersonalInfoFragment.TAG);
			// The base-info page is looked up as a child of the personal info page; if either is
			// absent no result is delivered, but the back stack is still popped.
			Fragment profile = info == null ? null
					: info.getChildFragmentManager().findFragmentByTag(UserBaseInfoFragment.TAG);
			if (profile != null) {
				// onActivityResult is called directly on the page, so the new URL reaches it
				// without going through an activity.
				profile.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("head_image_url_s", user.head_image_url));
			}
			fragment.getFragmentManager().popBackStack();
		} catch (Exception e) {
			Logger.logError(e.toString());
			// Any failure in the steps above, such as a missing data object or head_image_url,
			// ends here with code 444.
			fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A network failure reports 555 only while attached; nothing is shown otherwise.
		if (fragment.isAdded()) {
			fragment.showResult(555, fragment.getString(R.string.net_error));
		}
	}
}
