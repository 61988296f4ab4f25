/*
 * Loads a page of MarsArray data into MarsPopularityFragment. On code 100, the entries replace
 * fragment.dataList and postUiUpdate runs; otherwise only showResult sees the reply. loadType is
 * fixed per handler and decides the cleanup done when the request ends.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MarsArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class MarsPopularityResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	MarsPopularityResponseHandler(MarsPopularityFragment marsPopularityFragment,int loadType) {
		this.fragment = marsPopularityFragment;
		this.loadType = loadType;
	}

	final MarsPopularityFragment fragment;
	final int loadType;

	// request failed
	@Override
	public void onFailure(int statuCode, Header[] headers, byte[] data,Throwable e) {
		if (fragment.isAdded()) {
			fragment.showResult(555,fragment.getString(R.string.connect_fail));
		}
	}

	// request finished; a failed refresh resets the header and clears the list
	@Override
	public void onFinish() {
		super.onFinish();
		// With loadType 1 and any code other than 100, the header is reset and the list cleared,
		// but only if headView exists. For example, loadType 2 with code 444 keeps the old rows.
		if(loadType == 1 && fragment.resultCode != 100){
			if(fragment.headView != null){
				fragment.headView.reset();
				fragment.listAdapter.clear();
			}
		}
		// onDataLoaded runs last, after any cleanup above, for every outcome.
		fragment.onDataLoaded();
	}

	// request succeeded
	@Override
	public void onSuccess(int statuCode, Header[] headers, byte[] data) {
		
		// A null body, malformed JSON or a missing resultCode or msg key all land in the catch,
		// which shows code 444 with the exception text.
		try {
			String dataString = new String(data);
			Logger.logDebug(dataString);
			JSONObject jsonObject = new JSONObject(dataString);
			fragment.showResult(jsonObject.getInt("resultCode"),jsonObject.getString("msg"));
			if (fragment.resultCode == 100) {
				Gson gson = new Gson();
				MarsArray marsNewPeopleArray = gson.fromJson(dataString,MarsArray.class);
				fragment.dataList = marsNewPeopleArray.data;
				fragment.postUiUpdate();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			e.printStackTrace();
			fragment.showResult(444, e.toString());
		}
		
	}
}
