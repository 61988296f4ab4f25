/*
 * Base for list replies parsed with Gson into the Bean subtype given as type. fragment receives
 * the result and message, and list receives the rows. The two may be the same object, as in
 * HonorCallback and ListResponseListener.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.util.List;

/**
 * Reply holding rows for a list: code 100 hands the reply to take and lists the rows it returns;
 * other codes show msg (when showMessage) and list nothing. Dropped once the fragment left its
 * activity; a failed request shows connect_fail.
 */
abstract class ListPageCallback<F extends BaseFragment, T extends Bean> extends AsyncHttpResponseHandler {

	final F fragment;
	final String tag;
	final boolean showMessage;
	/**
	 * All list updates go to this object, while results and messages go to fragment.
	 */
	final BaseFragmentByListView list;
	final Class<T> type;

	ListPageCallback(F fragment, String tag, boolean showMessage, BaseFragmentByListView list, Class<T> type) {
		this.fragment = fragment;
		this.tag = tag;
		this.showMessage = showMessage;
		this.list = list;
		this.type = type;
	}

	/** Keeps the reply (json is its text) on the fragment and returns the rows to list. */
	abstract List<?> take(T reply, String json);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			String json = new String(responseBody);
			T reply = new Gson().fromJson(json, type);
			// saveResult runs before the code is tested, so every parsed reply is recorded.
			fragment.saveResult(reply.resultCode, reply.msg);
			if (reply.resultCode == 100) {
				// take runs only for code 100, and whatever it returns, null included, goes
				// straight to showList.
				list.showList(take(reply, json));
			} else {
				if (showMessage) {
					fragment.showResult(reply.resultCode, reply.msg);
				}
				list.showList(null);
			}
		} catch (Exception e) {
			// Exceptions from take end here too, as do Gson errors and a null reply from an empty
			// body.
			Logger.logError(tag + e);
			list.showListWithMessage(null, R.string.parse_json_exception);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// There is no isAdded check here; ListResponseListener adds one by overriding this method.
		list.showListWithMessage(null, R.string.connect_fail);
	}
}
