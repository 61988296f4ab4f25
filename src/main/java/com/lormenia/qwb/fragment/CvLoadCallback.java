/*
 * Loads the saved resume and writes it into the editor's fields. Missing or empty fields are
 * skipped, so those views keep what they showed. A bad body shows 444 and a network failure shows
 * 555.
 */
package com.lormenia.qwb.fragment;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NumberUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to editinfo/getCV for the resume editor: code 100 fills the form from the saved resume (an
 * empty one before the first save leaves it blank); other codes show msg. The sex row keeps the
 * value (0 male, 1 female) as its id, which submitResume sends.
 */
class CvLoadCallback extends AsyncHttpResponseHandler {

	final UserMyResumeFragment fragment;
	final String tag;

	CvLoadCallback(UserMyResumeFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String result = new String(responseBody);
			// Logged before the isAdded check, so even a reply to a detached fragment is logged.
			Logger.logDebug(tag + result);
			if (!fragment.isAdded()) {
				return;
			}
			JSONObject reply = new JSONObject(result);
			// getInt throws on a missing resultCode, which ends in the 444 branch.
			if (reply.getInt("resultCode") != 100) {
				fragment.showResult(reply.getInt("resultCode"), reply.optString("msg"));
			} else if (fragment.isAdded()) {
				fill(reply.getJSONObject("data"));
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
		}
	}

	private void fill(JSONObject cv) {
		// contentEdits must hold at least three fields, in the order name, phone, email.
		fragment.contentEdits.get(0).setText(cv.optString("username"));
		fragment.contentEdits.get(1).setText(cv.optString("tel"));
		fragment.contentEdits.get(2).setText(cv.optString("email"));
		fragment.introductionEdit.setText(cv.optString("abstracts"));
		fragment.additionalInfoEdit.setText(cv.optString("postscript"));
		if (!TextUtils.isEmpty(cv.optString("sex"))) {
			// Any value other than 0 gets the female label; for example, "1" shows female and sets
			// id 1.
			int sex = NumberUtils.parseIntSafe(cv.optString("sex"));
			fragment.sexView.setText(sex == 0 ? R.string.gender_male : R.string.gender_female);
			fragment.sexView.setId(sex);
		}
		if (!TextUtils.isEmpty(cv.optString("birth"))) {
			// birthday is kept as the raw string; the shown age comes from DateUtils.getAge.
			fragment.birthday = cv.optString("birth");
			fragment.ageView.setText(fragment.getString(R.string.userinfo_age_int, DateUtils.getAge(fragment.birthday)));
		}
		if (!TextUtils.isEmpty(cv.optString("img"))) {
			fragment.headImagePath = cv.optString("img");
			// imageOptions is cast to DisplayImageOptions, so it must hold one; otherwise the cast
			// throws and the parse error is shown.
			ImageUtils.displayImage(fragment.imageLoader, fragment.headImagePath, fragment.pictureView,
					(DisplayImageOptions) fragment.imageOptions);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (fragment.isAdded()) {
			fragment.showResult(555, fragment.getString(R.string.net_error));
		}
	}
}
