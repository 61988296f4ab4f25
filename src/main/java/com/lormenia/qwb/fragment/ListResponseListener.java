/*
 * Reads recruitment rows through ListPageCallback, with the fragment as its own list, and keeps
 * them in recruits.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.TeamRecruit;

import org.apache.http.Header;

import java.util.List;

/** Reply to corpsnew/getCorprecruitlist: code 100 lists the team's recruitment ads; other codes show msg and list nothing. */
class ListResponseListener extends ListPageCallback<TeamRecruitFragment, TeamRecruit> {

	ListResponseListener(TeamRecruitFragment fragment, String tag) {
		super(fragment, tag, true, fragment, TeamRecruit.class);
	}

	@Override
	List<?> take(TeamRecruit page, String json) {
		fragment.recruits = page.data;
		return page.data;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A failure for a detached fragment is dropped here; the base onFailure alone would still
		// update the list.
		if (fragment.isAdded()) {
			super.onFailure(statusCode, headers, responseBody, error);
		}
	}
}
