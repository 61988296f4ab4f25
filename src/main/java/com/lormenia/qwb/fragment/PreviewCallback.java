/*
 * Fills the resume preview from the getCV reply. onSuccess parses the reply and saves the code,
 * then either shows the server's message or, while the fragment is still attached, hands data to
 * showResume, which writes each field into the fragment's views. A parsing error shows 444 with
 * the parse message, and a network failure shows 555.
 */
package com.lormenia.qwb.fragment;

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
 * Reply to editinfo/getCV for the resume preview: code 100 fills the page from the resume in data
 * (img, username, sex 0 = male, birth, tel, email, abstracts, postscript); other codes show msg.
 */
class PreviewCallback extends AsyncHttpResponseHandler {

	final TeamResumeDetailFragment fragment;
	final String tag;

	PreviewCallback(TeamResumeDetailFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String result = new String(responseBody);
			Logger.logDebug(tag + result);
			JSONObject reply = new JSONObject(result);
			fragment.saveResult(reply.getInt("resultCode"), reply.optString("msg"));
			if (reply.getInt("resultCode") != 100) {
				fragment.showResult(reply.getInt("resultCode"), reply.optString("msg"));
			} else if (fragment.isAdded()) {
				showResume(reply.getJSONObject("data"));
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
		}
	}

	void showResume(JSONObject cv) {
		// optString gives an empty string for a missing key, so an absent field leaves its view
		// blank.
		ImageUtils.displayImage(fragment.imageLoader, cv.optString("img"), fragment.headImage, (DisplayImageOptions) fragment.imageOptions);
		fragment.nameText.setText(cv.optString("username"));
		// Only a parsed value of 0 shows the male label; any other value shows the female label.
		String sex = fragment.getString(NumberUtils.parseIntSafe(cv.optString("sex")) == 0 ? R.string.gender_male
				: R.string.gender_female);
		String birth = cv.optString("birth");
		// Example: sex 0 with a birth string gives the male label, a space, and DateUtils.getAge
		// of that birth formatted into userinfo_age_int. An empty birth shows the gender alone.
		fragment.sexAgeText.setText(birth.isEmpty() ? sex
				: sex + " " + fragment.getString(R.string.userinfo_age_int, DateUtils.getAge(birth)));
		fragment.phoneText.setText(cv.optString("tel"));
		fragment.emailText.setText(cv.optString("email"));
		fragment.introduceText.setText(cv.optString("abstracts"));
		fragment.additionalInfoText.setText(cv.optString("postscript"));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Skipped when the fragment is detached, because getString needs an attached fragment.
		if (fragment.isAdded()) {
			fragment.showResult(555, fragment.getString(R.string.net_error));
		}
	}
}
