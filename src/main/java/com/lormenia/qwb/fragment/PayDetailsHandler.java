/*
 * Callback for the pay details request in PayDistrictFragment. The progress bar is shown on start
 * and hidden on finish. Only a body with resultCode 100 is parsed into PayDetails, sets loaded and
 * shows the details. Any other code, a parse error or a network failure leaves loaded false.
 */
package com.lormenia.qwb.fragment;

import android.view.View;
import android.widget.Toast;

import com.lormenia.qwb.model.PayDetails;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class PayDetailsHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final PayDistrictFragment fragment;
	
	PayDetailsHandler(PayDistrictFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

	}

	@Override
	public void onStart() {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		// If loaded is still false at finish, a failure toast is shown and the fragment is
		// dismissed.
		if (!fragment.loaded){
			Toast.makeText(fragment.activity, "数据获取失败", Toast.LENGTH_LONG).show();
			fragment.dismiss();
		}
		// Resets loaded so the next request starts from false.
		fragment.loaded = false;
		fragment.progressBar.setVisibility(View.GONE);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			Logger.logDebug("-----" + new String(responseBody) + "----");
			int resultCode = new JSONObject(new String(responseBody)).getInt("resultCode");
			if (resultCode == 100) {
				fragment.details = new Gson().fromJson(
						new String(responseBody), PayDetails.class);
				fragment.loaded = true;
				fragment.showPayDetails();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
		}
	}

}
