/*
 * Loads one page of MarsArray data into MarsNearbyFragment. The code and message always reach
 * showResult. On code 100, the entries replace fragment.dataList and postUiUpdate is called.
 * onDataLoaded runs at the end of every request.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MarsArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class MarsNearbyResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	MarsNearbyResponseHandler(MarsNearbyFragment marsNearbyFragment) {
		this.fragment = marsNearbyFragment;
	}

	final MarsNearbyFragment fragment;

	// request failed
	@Override
	public void onFailure(int statuCode, Header[] headers, byte[] data,
			Throwable e) {
		// Detached fragments get no message, since getString would throw without a host.
		if (fragment.isAdded()) {
			fragment.showResult(555,
					fragment.getString(R.string.connect_fail));
		}
	}

	// request finished
	@Override
	public void onFinish() {
		fragment.onDataLoaded();
	}

	// request succeeded
	@Override
	public void onSuccess(int statuCode, Header[] headers, byte[] data) {
		try {
			// A null body, malformed JSON or a missing resultCode or msg key all land in the
			// catch, which shows code 444 with the exception text.
			String dataString = new String(data);
			Logger.logDebug(dataString);
			JSONObject jsonObject = new JSONObject(dataString);
			fragment.showResult(
					jsonObject.getInt("resultCode"),
					jsonObject.getString("msg"));
			if (fragment.resultCode == 100) {
				Gson gson = new Gson();
				MarsArray marsNearbyArray = gson.fromJson(dataString,
						MarsArray.class);
				fragment.dataList = marsNearbyArray.data;
				fragment.postUiUpdate();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			e.printStackTrace();
			fragment.showResult(444, e.toString());
		}
	}
}
