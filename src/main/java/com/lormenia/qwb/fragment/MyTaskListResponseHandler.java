/*
 * Handles the task list reply. A parsed code of 100 stores the whole reply in fragment.taskList
 * and hands its tasks to the adapter. Other codes and network failures show a toast while the
 * fragment is attached. onFinish always calls updateList(true, adapter), so the pull ends whatever
 * the outcome.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.PointsTaskList;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import org.apache.http.Header;

/**
 * The reply of credittask/list: on resultCode 100 its tasks replace the list, otherwise its msg is
 * shown. Either way the refresh ends when the request finishes.
 */
class MyTaskListResponseHandler extends AsyncHttpResponseHandler {

	final MyTaskFragment fragment;

	/** Marks this request's lines in the log. */
	final String tag;

	MyTaskListResponseHandler(MyTaskFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onFinish() {
		// The library calls onFinish after both onSuccess and onFailure, so the refresh ends in
		// every case.
		fragment.updateList(true, fragment.adapter);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		// The raw body is logged before parsing, so even a reply that fails to parse can be read
		// in the log.
		String result = new String(data);
		Logger.logDebug(tag + result);
		try {
			PointsTaskList list = new Gson().fromJson(result, PointsTaskList.class);
			if (list.resultCode == 100) {
				fragment.taskList = list;
				fragment.adapter.setData(list.list);
			} else if (fragment.isAdded()) {
				ToastUtils.show(fragment.context, list.msg, 2000);
			}
		} catch (Exception e) {
			// A parse error is only logged. The list keeps its old tasks and onFinish still ends
			// the refresh.
			Logger.logError(tag + e);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
		if (fragment.isAdded()) {
			ToastUtils.show(fragment.context, fragment.getString(R.string.connect_fail), 2000);
		}
	}
}
