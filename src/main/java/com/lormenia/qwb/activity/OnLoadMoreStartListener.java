/*
 * Follow-request callback for MarsHomePageActivity: the returned data is stored both in the page
 * model and in QwbApp.attentionMap under the activity's marsId.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.callback.ResultListener;

/**
 * Result of following ("1") or unfollowing ("0") the companion: on success the new state goes to
 * the page and to the app-wide follow map.
 */
class OnLoadMoreStartListener implements ResultListener {

	final MarsHomePageActivity activity;

	OnLoadMoreStartListener(MarsHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, String msg, String data) {
		// Any other code, or a page that has not loaded yet (dataEntity null), changes nothing.
		if (resultCode == 100 && activity.dataEntity != null) {
			activity.dataEntity.attention_status = data;
			QwbApp.attentionMap.put(activity.marsId, data);
		}
	}
}
