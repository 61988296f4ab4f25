/*
 * Parses the post-detail reply with Gson and writes the result into MarsDynamicDetailActivity: its
 * detail and resultCode fields, the header view, the delete and more controls, and the comment
 * adapter. A code other than 100, or a missing post, goes to handleResultCode instead, and a
 * failed request reports code 555. onFinish hands control back through onLoadFinished after either
 * outcome.
 */
package com.lormenia.qwb.activity;

import android.view.View;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.MarsDynamicDetail;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NumberUtils;

import org.apache.http.Header;

/**
 * Reply of mars/mars_dyna_detail: the post goes into the header (with delete for my own post,
 * report for others) and its comments into the list.
 */
class DynamicDetailResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final MarsDynamicDetailActivity activity;

	DynamicDetailResponseHandler(MarsDynamicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		String json = new String(data);
		Logger.logDebug(json);
		MarsDynamicDetail detail = new Gson().fromJson(json, MarsDynamicDetail.class);
		// Both checks must pass before any view is touched, so a reply with code 100 but no
		// dyna_detail is still handled as an error with its own msg.
		if (detail.resultCode != 100 || detail.dyna_detail == null) {
			activity.handleResultCode(detail.resultCode, detail.msg);
			return;
		}
		activity.resultCode = 100;
		activity.detail = detail;
		activity.headView.bind(detail.dyna_detail);
		// The header is added only while the list has none, so repeated loads rebind the same
		// headView instead of stacking copies.
		if (activity.listView.getHeaderViewsCount() == 0) {
			activity.listView.a(activity.headView);
		}
		// Only an isMe that parses to 1 counts as the user's own post, and the delete text and the
		// more button are always shown opposite each other.
		boolean mine = NumberUtils.parseIntSafe(detail.isMe) == 1;
		activity.deleteText.setVisibility(mine ? View.VISIBLE : View.GONE);
		activity.moreButton.setVisibility(mine ? View.GONE : View.VISIBLE);
		activity.updateReplyHint();
		if (activity.page == 1) {
			activity.listView.n();
		} else {
			activity.listView.k();
		}
		activity.adapter.addItems(detail.discuss_list);
		// A page with PAGE_SIZE comments or more calls j(), and a shorter or missing page calls
		// l(); for example, exactly PAGE_SIZE comments give j() and one fewer gives l().
		if (detail.discuss_list != null && detail.discuss_list.size() >= PageConfig.PAGE_SIZE) {
			activity.listView.j();
		} else {
			activity.listView.l();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		activity.handleResultCode(555, activity.getString(R.string.connect_fail));
	}

	@Override
	public void onFinish() {
		activity.onLoadFinished();
	}
}
