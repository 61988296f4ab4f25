/*
 * A list-page callback for the resumes sent to the user's team. It keeps the page in resumeList.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.MyTeamResume;

import org.apache.http.Header;

import java.util.List;

/** Reply to corpsnew/getResumelist: code 100 lists the resumes sent to my team; other codes show msg and list nothing. */
class TeamResumeListResponseHandler extends ListPageCallback<TeamCheckResumeFragment, MyTeamResume> {

	TeamResumeListResponseHandler(TeamCheckResumeFragment fragment, String tag) {
		super(fragment, tag, true, fragment, MyTeamResume.class);
	}

	@Override
	List<?> take(MyTeamResume page, String json) {
		fragment.resumeList = page.data;
		return page.data;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A failure after the fragment is detached is ignored, so nothing tries to show it.
		if (fragment.isAdded()) {
			super.onFailure(statusCode, headers, responseBody, error);
		}
	}
}
