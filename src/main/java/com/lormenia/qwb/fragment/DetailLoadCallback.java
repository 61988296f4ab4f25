/*
 * Loads a competition's detail for two callers, chosen by mode. Every parsed reply first goes to
 * saveResult. A code of 100 then either stores the detail and its tabs and builds the tabs, or, on
 * refresh, stores it and rebinds the apply page if that page is added. onStart and onFinish
 * bracket the request, and onFinish also stops the apply page's pull-to-refresh in both modes.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CompetitionDetail;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to contesthomenew/detail. MODE_MAIN (with the loading dialog up) keeps the detail and
 * builds the tabs; MODE_REFRESH binds it again to the apply page and ends its refresh. Other
 * codes show msg.
 */
class DetailLoadCallback extends AsyncHttpResponseHandler {

	final CompetitionDetailFragment fragment;
	final String tag;
	final LoadMode mode;

	DetailLoadCallback(CompetitionDetailFragment fragment, String tag, LoadMode mode) {
		this.fragment = fragment;
		this.tag = tag;
		this.mode = mode;
	}

	@Override
	public void onStart() {
		if (mode == LoadMode.MODE_MAIN) {
			fragment.loadingDialog.show();
		}
	}

	@Override
	public void onFinish() {
		// onFinish runs after success and failure alike, so the dialog and the spinner are always
		// cleared.
		fragment.loadingDialog.dismiss();
		// The cast requires applyFragment to be a CompetitionApplyFragment whenever it is not
		// null.
		CompetitionApplyFragment apply = (CompetitionApplyFragment) fragment.applyFragment;
		if (apply != null && apply.refreshLayout != null) {
			apply.refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			// Gson returns null for an empty body; reading resultCode from null then throws into
			// the catch below, which shows code 0.
			CompetitionDetail reply = new Gson().fromJson(new String(responseBody), CompetitionDetail.class);
			fragment.saveResult(reply.resultCode, reply.msg);
			if (reply.resultCode != 100) {
				fragment.showResult(reply.resultCode, reply.msg);
			} else if (mode == LoadMode.MODE_MAIN) {
				fragment.detail = reply;
				fragment.tableBeans = reply.tables;
				fragment.setupTabs();
			} else if (fragment.applyFragment != null && fragment.applyFragment.isAdded()) {
				fragment.detail = reply;
				((CompetitionApplyFragment) fragment.applyFragment).bindDetail(fragment.competitionId, reply);
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			fragment.showResult(0, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.showResult(0, fragment.getString(R.string.connect_fail));
	}
}
