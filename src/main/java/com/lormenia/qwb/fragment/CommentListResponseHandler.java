/*
 * Parses one page of comments. The code and msg go to showResult. Codes 100 and 200 both store the
 * parsed CommentArray on the fragment, but only 100 caches the raw body, hides the empty layout
 * and applies the result. onFinish calls handleLoadResult on every outcome.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CommentArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class CommentListResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final CommentListFragment fragment;
	final int pageIndex;

	CommentListResponseHandler(CommentListFragment fragment, int pageIndex) {
		this.fragment = fragment;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onFinish() {
		fragment.handleLoadResult();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String responseString = null;
		try {
			responseString = new String(response);
			Logger.logError(responseString);
			JSONObject jsonObject = new JSONObject(responseString);
			fragment.showResult(jsonObject.getInt("resultCode"),
					jsonObject.getString("msg"));
			// The branch reads fragment.resultCode, not the local JSON value, so it depends on
			// showResult having stored the code.
			if (fragment.resultCode == 100 || fragment.resultCode == 200) {
				Gson gson = new Gson();
				fragment.commentArray = gson.fromJson(responseString,
						CommentArray.class);
				if (fragment.resultCode == 100) {
					// Key example: pageIndex 3 gives comment_3, one cached body per page.
					fragment.cache.put("comment_" + pageIndex, responseString);
					fragment.emptyLayout.setVisibility(View.GONE);
					fragment.applyCachedResult(true);
				}
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			e.printStackTrace();
			fragment.showResult(444, e.toString() + 11);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response,
			Throwable error) {
		// Network failure shows 555 only while the fragment is attached.
		if (fragment.isAdded()) {
			fragment.showResult(555,
					fragment.getString(R.string.connect_fail));
		}
	}
}
