/*
 * An HTTP handler for AvatarEditorActivity's avatar list. Both outcomes close the loading dialog
 * first. On success it checks resultCode, stores the data array as defaultSlotNames, and opens the
 * first slot dialog when the list has entries. Errors reach handleResultCode as 444 for parse
 * failures and 555 for network failures.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to head_img_manage/head_list: keeps the server's avatar names in slot order and loads the
 * first one; each slot's listener then loads the next.
 */
class AvatarListCallback extends AsyncHttpResponseHandler {

	final AvatarEditorActivity activity;

	AvatarListCallback(AvatarEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.loadingDialog.dismiss();
		try {
			String reply = new String(responseBody);
			Logger.logDebug(reply);
			Bean bean = new Gson().fromJson(reply, Bean.class);
			if (bean.resultCode != 100) {
				activity.handleResultCode(bean.resultCode, bean.msg);
				return;
			}
			// The reply is parsed a second time as a JSONObject to pull out the raw data array,
			// which Gson then reads as strings. A missing data key throws and lands in the 444
			// branch.
			List<String> names = new Gson().fromJson(new JSONObject(reply).getJSONArray("data").toString(),
					new TypeToken<List<String>>() {
					}.getType());
			activity.defaultSlotNames = new ArrayList<String>(names);
			// An empty list leaves defaultSlotNames empty and opens no dialog.
			if (!activity.defaultSlotNames.isEmpty()) {
				activity.showFirstSlotDialog();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.loadingDialog.dismiss();
		activity.handleResultCode(555, activity.getString(R.string.net_error));
	}
}
