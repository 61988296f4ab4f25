/*
 * Loads the saved head image names into EditHeadFragment's list and then redraws the slots while
 * the fragment is attached.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.List;

/**
 * Reply to head_img_manage/head_list: the server's head image names, main first, fill the slots.
 * The same list is the one saving sends, so removing or choosing a slot's image edits what is
 * saved.
 */
class HeadListResponseHandler extends AsyncHttpResponseHandler {

	final EditHeadFragment fragment;
	final String tag;

	HeadListResponseHandler(EditHeadFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The progress dialog is closed first on both paths, even when the fragment is no longer
		// added.
		fragment.progressDialog.dismiss();
		try {
			String result = new String(responseBody);
			Logger.logDebug(tag + result);
			JSONObject reply = new JSONObject(result);
			// getInt throws when resultCode is missing, and the catch below reports that as code
			// 444.
			if (reply.getInt("resultCode") != 100) {
				fragment.showResult(reply.getInt("resultCode"), reply.optString("msg"));
				return;
			}
			List<String> names = new Gson().fromJson(reply.getJSONArray("data").toString(),
					new TypeToken<List<String>>() {
					}.getType());
			// Names are appended, so any entries already in imageNames stay before them.
			fragment.imageNames.addAll(names);
			// imageUrls becomes the same list object, not a copy, so a change made through either
			// name shows in both.
			fragment.imageUrls = fragment.imageNames;
			// The slots are redrawn only while the fragment is attached, but the list is filled
			// either way.
			if (fragment.isAdded()) {
				fragment.refreshSlots();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.progressDialog.dismiss();
		if (fragment.isAdded()) {
			fragment.showResult(555, fragment.getString(R.string.net_error));
		}
	}
}
