/*
 * Parses the reply with Gson into VideoAndDataList and records its code on the fragment through
 * saveResult. After that, updateEmptyView and stopRefresh run in the same order on success, parse
 * error and network failure alike.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.lormenia.qwb.model.VideoAndDataList;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to contesthomenew/getvideolist: code 100 shows the page and hands the reply (with its
 * video types, for the filter) to the detail page holding this one (request code 100); every
 * reply then updates the empty view by its code and ends the refresh.
 */
class VideoListResponseHandler extends AsyncHttpResponseHandler {

	final CompetitionVideoListFragment fragment;
	final String tag;

	VideoListResponseHandler(CompetitionVideoListFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A detached fragment gets nothing from a successful reply, not even stopRefresh.
		if (!fragment.isAdded()) {
			return;
		}
		try {
			VideoAndDataList reply = new Gson().fromJson(new String(responseBody), VideoAndDataList.class);
			fragment.saveResult(reply.resultCode, reply.msg);
			if (reply.resultCode == 100) {
				fragment.videoData = reply;
				fragment.showData();
				// The parent is told only when the reply carries types and this page sits inside
				// another fragment. The whole reply travels as the "type" extra, so
				// VideoAndDataList must be Serializable or Parcelable for putExtra to accept it.
				if (reply.types != null && fragment.getParentFragment() != null) {
					fragment.getParentFragment().onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("type", reply));
				}
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			// Code 0 with no message marks a failed parse, the same state that a network failure
			// leaves.
			fragment.saveResult(0, null);
		}
		fragment.updateEmptyView();
		fragment.stopRefresh();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.saveResult(0, null);
		fragment.updateEmptyView();
		fragment.stopRefresh();
	}
}
