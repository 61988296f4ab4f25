/*
 * Handles the server's answer to a topic delete started from the confirm dialog. The result is
 * always shown first. Only code 100 broadcasts the deleted id, closes the dialog and finishes the
 * activity. Parse and network failures are shown with code 0 and leave the dialog and the page
 * open.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.OrderCountManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to toppic_info/del: code 100 sends the topic id on (OrderCountManager, code 11), closes the
 * dialog and the topic page; msg is shown either way.
 */
class DeleteCallback extends AsyncHttpResponseHandler {

	final CircleTopicDetailFragment fragment;
	final String tag;
	final DialogFragment dialog;

	DeleteCallback(CircleTopicDetailFragment fragment, String tag, DialogFragment dialog) {
		this.fragment = fragment;
		this.tag = tag;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			// showResult runs before the code check, so the message appears for both a success and
			// a refusal.
			fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
			if (reply.optInt("resultCode") == 100) {
				OrderCountManager.getInstance().send(new Intent().putExtra("type", 11).putExtra("id", fragment.topicId));
				// dismissAllowingStateLoss lets the dialog close even if the reply lands after the
				// activity has saved its state.
				dialog.dismissAllowingStateLoss();
				// The fragment may already be detached when the reply arrives; getActivity is then
				// null and only the dialog is closed.
				if (fragment.getActivity() != null) {
					fragment.getActivity().finish();
				}
			}
		} catch (Exception e) {
			fragment.showResult(0, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.showResult(0, fragment.getString(R.string.connect_fail));
	}
}
