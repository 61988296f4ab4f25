/*
 * Parses the team home reply with Gson into TeamHome and records its code and msg on the fragment.
 * On success it fills the header views. showAttention is static so LikeCallback can redraw the
 * same fans and attention views after a follow change.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.TeamHome;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ParseUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to corpsnew/home for a team's home page: code 100 shows the team's logo, name, fans and
 * attention state, then opens the dynamic tab (which takes the team from corpData); other codes
 * show msg.
 */
class HomeInfoCallback extends AsyncHttpResponseHandler {

	final TeamHomePageFragment fragment;
	final String tag;

	HomeInfoCallback(TeamHomePageFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A reply arriving after the fragment was detached is dropped, since getString and the
		// views need an attached fragment.
		if (!fragment.isAdded()) {
			return;
		}
		try {
			TeamHome home = new Gson().fromJson(new String(responseBody), TeamHome.class);
			// saveResult runs for every parsed reply, before the code is tested, so failures are
			// recorded too.
			fragment.saveResult(home.resultCode, home.msg);
			if (home.resultCode != 100) {
				fragment.showResult(home.resultCode, home.msg);
				return;
			}
			// corpData must be set before showAttention, which reads it.
			fragment.teamHome = home;
			fragment.corpData = home.corp;
			ImageLoaderUtils.displayImage(fragment.imageLoader, home.corp.corps_logo, fragment.logoView,
					fragment.getString(R.string.image_style_head), fragment.loadingOptions);
			fragment.nameView.setText(home.corp.corps_name);
			showAttention(fragment);
			// Checking the dynamic button comes last, once teamHome and corpData are both in
			// place.
			fragment.dynamicButton.setChecked(true);
		} catch (Exception e) {
			Logger.logError(tag + e);
			// 444 is the same code the other callbacks here use for parse and connection failures.
			// A code-100 reply without corp throws at home.corp and also ends here.
			fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
		}
	}

	/** Fans count, and what the attention text offers: post on my own team, else follow or unfollow. */
	static void showAttention(TeamHomePageFragment fragment) {
		TeamHome.CorpBean corp = fragment.corpData;
		// corps_fans is a string and is formatted into the team_fans resource.
		fragment.fansView.setText(fragment.getString(R.string.team_fans, corp.corps_fans));
		if (ParseUtils.toInt(corp.ismycorp) == 1) {
			fragment.attentionView.setText(R.string.my_dynamic_release);
		} else {
			fragment.attentionView.setText(ParseUtils.toInt(corp.islike) == 1 ? R.string.team_attention_cancel
					: R.string.team_attention);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (fragment.isAdded()) {
			fragment.showResult(444, fragment.getString(R.string.connect_fail));
		}
	}
}
