/*
 * Reads the honour reply through ListPageCallback, passing the fragment as both owner and list.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.TeamHonor;

import java.util.List;

/**
 * Reply to corpsnew/honor: code 100 shows the team header and lists the honours; other codes show
 * msg and list nothing.
 */
class HonorCallback extends ListPageCallback<TeamHonorFragment, TeamHonor> {

	HonorCallback(TeamHonorFragment fragment, String tag) {
		super(fragment, tag, true, fragment, TeamHonor.class);
	}

	@Override
	List<?> take(TeamHonor honor, String json) {
		// When corpinfo is absent, the header is left as it was while the list still fills.
		if (honor.corpinfo != null) {
			TeamHonorFragment.accessShowHeadInfo(fragment, honor.corpinfo);
		}
		fragment.honorList = honor.data;
		return honor.data;
	}
}
