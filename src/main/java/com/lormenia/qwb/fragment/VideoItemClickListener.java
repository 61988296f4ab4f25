/*
 * An adapter callback that opens WebActivity with flag OTHER and the tapped video's html_url,
 * passing null for the two remaining arguments; the position is not needed.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.activity.WebActivity;
import com.lormenia.qwb.activity.WebFlag;
import com.lormenia.qwb.adapter.CompetitionVideoAdapter;
import com.lormenia.qwb.model.VideoAndDataListDataBean;

/**
 * A tapped video plays in WebActivity at its page (html_url).
 */
class VideoItemClickListener implements CompetitionVideoAdapter.OnItemClickListener {

	final CompetitionVideoListFragment fragment;

	VideoItemClickListener(CompetitionVideoListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(VideoAndDataListDataBean video, int position) {
		WebActivity.start(fragment.context, WebFlag.OTHER, video.html_url, null, null);
	}
}
