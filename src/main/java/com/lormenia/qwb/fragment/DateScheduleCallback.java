/*
 * Splits its work across two fragments. The result is saved on fragment, and messages and toasts
 * use its context, while the parsed schedule goes to owner.matchAddress and owner.fillDates.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CompetitionDetail;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to contesthomenew/getschedule: code 100 keeps the match dates and shows them; other codes
 * show msg.
 */
class DateScheduleCallback extends AsyncHttpResponseHandler {

	final CompetitionSelectDateFragment fragment;
	final String tag;
	/**
	 * When false, a non-100 code is saved but not shown.
	 */
	final boolean showMessage;
	final CompetitionSelectDateFragment owner;

	DateScheduleCallback(CompetitionSelectDateFragment fragment, String tag, boolean showMessage, CompetitionSelectDateFragment owner) {
		this.fragment = fragment;
		this.tag = tag;
		this.showMessage = showMessage;
		this.owner = owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			CompetitionDetail.Matchaddress reply = new Gson().fromJson(new String(responseBody), CompetitionDetail.Matchaddress.class);
			fragment.saveResult(reply.resultCode, reply.msg);
			if (reply.resultCode == 100) {
				owner.matchAddress = reply;
				owner.fillDates(reply);
			} else if (showMessage) {
				fragment.showResult(reply.resultCode, reply.msg);
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			// A parse error shows a toast rather than calling showResult, and no result is saved.
			ToastUtils.show(fragment.context, R.string.parse_json_exception, 2000);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Network failures always toast, even when showMessage is false.
		ToastUtils.show(fragment.context, R.string.connect_fail, 2000);
	}
}
