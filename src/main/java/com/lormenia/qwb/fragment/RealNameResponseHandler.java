/*
 * Drives the real-name request's UI. It shows the loader on start and saves the code and message
 * from the reply. onFinish runs after onSuccess or onFailure has saved a result; it hides the
 * loader and calls showResult. Code 100 also adds the authenticated fragment and notifies the
 * target.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RealNameResponseHandler extends AsyncHttpResponseHandler {

	final RealNameFragment fragment;

	RealNameResponseHandler(RealNameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.loader.dismiss();
		fragment.showResult();
	}

	@Override
	public void onStart() {
		super.onStart();
		fragment.loader.show();
	}

	@Override
	public void onSuccess(int sucessCode, Header[] arg1, byte[] content) {
		String jsonString = new String(content);
		try {
			JSONObject json = new JSONObject(jsonString);
			// A body without resultCode saves nothing and leaves any earlier saved result as it
			// was.
			if (json.has("resultCode")) {
				Gson gson = new Gson();
				Bean data = gson.fromJson(jsonString, Bean.class);
				fragment.saveResult(data.resultCode, data.msg);
				if (data.resultCode == 100) {
					// 认证成功
					fragment.addFragmentWithTag(1, "real_name_has_authentication");
					fragment.notifyTargetResult();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.logError(e.toString());
			// isAdded guards getString, which throws when the fragment is detached. Code 444 marks
			// unparsable JSON, and 555 below marks a network failure.
			if (fragment.isAdded()) {
				fragment.saveResult(444, fragment.getString(R.string.parse_json_exception));
			}
		}
	}

	@Override
	public void onFailure(int errorCode, Header[] arg1, byte[] arg2, Throwable arg3) {
		if (fragment.isAdded()) {
			fragment.saveResult(555, fragment.getString(R.string.net_error));
		}
	}

}
