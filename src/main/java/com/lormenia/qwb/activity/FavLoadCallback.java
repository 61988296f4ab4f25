/*
 * Handles the favourites reply for the page number it was built with. The JSON resultCode and msg
 * always go to handleResultCode first. Then, for code 100 or 0, Gson decodes the data array into
 * netBars and FavUiTask updates the list. Decoding errors report code 444, failed requests report
 * 555, and onFinish calls onLoadFinished in every case.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to one page of myCollections for MyFavActivity: codes 100 and 0 replace netBars, cache
 * the reply under "fav_" plus the page and fill the list; onLoadFinished then follows the code.
 */
class FavLoadCallback extends AsyncHttpResponseHandler {

	final MyFavActivity activity;
	final int page;

	FavLoadCallback(MyFavActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onFinish() {
		activity.onLoadFinished();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String result = new String(responseBody);
			Logger.logDebug(result);
			JSONObject jsonObject = new JSONObject(result);
			activity.handleResultCode(jsonObject.getInt("resultCode"), jsonObject.getString("msg"));
			if (jsonObject.getInt("resultCode") == 100 || jsonObject.getInt("resultCode") == 0) {
				activity.netBars = new Gson().fromJson(result, NetBarArray.class).data;
				// The whole raw reply is cached instead of the parsed list, under one key per
				// page; page 2, for example, is stored as fav_2.
				activity.cache.setString("fav_" + page, result);
				// FavUiTask runs at once on this callback's thread instead of being posted, and
				// its success flag is true.
				new FavUiTask(activity, true).run();
			}
		} catch (Exception e) {
			// If an exception comes after the first handleResultCode call, handleResultCode runs a
			// second time, now with 444.
			Logger.logError(e.toString());
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.handleResultCode(555, activity.getString(R.string.connect_fail));
	}
}
