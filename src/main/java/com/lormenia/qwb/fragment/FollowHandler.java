/*
 * Response callback for the follow request on the netbar detail fragment. onStart shows the
 * loading dialog, and onFinish dismisses it and re-enables actions. onSuccess passes resultCode
 * and msg to showResult and, on code 100, sets the follow box to the netbar_detail_follow_2
 * string. A malformed body shows 444 and a network failure shows 555.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FollowHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final NetbarUnknownDetailFragment fragment;
	
	FollowHandler(NetbarUnknownDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		fragment.setActionEnabled(true);
		fragment.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(int arg0, Header[] headers, byte[] responseBody) {
		String clazz = new String(responseBody);
		Logger.logError(clazz);
		try {
			JSONObject json = new JSONObject(clazz);
			fragment.showResult(json.getInt("resultCode"), json.getString("msg"));
			if (json.getInt("resultCode") == 100) {
	            // isAdded guards getString, which needs the fragment attached; a detached fragment
	            // keeps its old follow text.
	            if (fragment.isAdded()){
                    fragment.followBox.setText(fragment.getString(R.string.netbar_detail_follow_2));
                }
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (fragment.isAdded()){
	            fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
			}
		}
	}

	@Override
	public void onFailure(int arg0, Header[] headers, byte[] responseBody,
			Throwable throwable) {
		if (fragment.isAdded()){
			fragment.showResult(555, fragment.getString(R.string.net_error));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		fragment.loadingDialog.show();
	}
	
}
