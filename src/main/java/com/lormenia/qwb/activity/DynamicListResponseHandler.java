/*
 * Parses a page of a companion's posts with MarsDynamic.fromString and stores it in the activity's
 * profile field and adapter. A null parse reports code 444, a non-100 code or missing data goes to
 * handleResultCode, and a failed request reports 555. onFinish calls onRefreshDone after every
 * outcome.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.R;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.MarsDynamic;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;

/**
 * Reply of mars/mars_dyna_list: page 1 replaces the posts, later pages add to them.
 */
class DynamicListResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final MarsDynamicListActivity activity;

	DynamicListResponseHandler(MarsDynamicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		String json = new String(data);
		Logger.logDebug(json);
		MarsDynamic page = MarsDynamic.fromString(json);
		if (page == null) {
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		} else if (page.resultCode != 100 || page.data == null) {
			activity.handleResultCode(page.resultCode, page.msg);
		} else {
			activity.resultCode = 100;
			activity.profile = page;
			// activity.page picks the mode: page 1 clears the adapter before adding, so a refresh
			// does not duplicate rows, while later pages keep the earlier rows.
			if (activity.page == 1) {
				activity.listView.n();
				activity.adapter.clear();
			} else {
				activity.listView.k();
			}
			activity.adapter.addItems(page.data);
			// A page of PAGE_SIZE posts or more calls j(), and a shorter page calls l().
			if (page.data.size() >= PageConfig.PAGE_SIZE) {
				activity.listView.j();
			} else {
				activity.listView.l();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		activity.handleResultCode(555, activity.getString(R.string.connect_fail));
	}

	@Override
	public void onFinish() {
		activity.onRefreshDone();
	}
}
