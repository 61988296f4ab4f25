/*
 * Handles the myRecruitlist reply through ListPageCallback. take stores page.data in
 * TeamRecruitInfoFragment.recruits and returns it. Failures reach the base handling only while the
 * fragment is attached.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.MyTeamRecruit;

import org.apache.http.Header;

import java.util.List;

/** Reply to corpsnew/myRecruitlist: code 100 lists my team's recruitment ads; other codes show msg and list nothing. */
class MyRecruitResponseListener extends ListPageCallback<TeamRecruitInfoFragment, MyTeamRecruit> {

	MyRecruitResponseListener(TeamRecruitInfoFragment fragment, String tag) {
		super(fragment, tag, true, fragment, MyTeamRecruit.class);
	}

	@Override
	List<?> take(MyTeamRecruit page, String json) {
		fragment.recruits = page.data;
		return page.data;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A detached fragment skips the base failure handling entirely, so nothing is shown or
		// updated for it.
		if (fragment.isAdded()) {
			super.onFailure(statusCode, headers, responseBody, error);
		}
	}
}
