/*
 * Handles the publish request. onSuccess or onFailure saves a result code and shows a success or
 * failure message, and onFinish reads the saved code. On 100, onFinish sets activity result 100
 * and posts ReleaseDynamicFinishTask to leave after 1000 ms; on any other code it calls
 * showResult.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ThreadUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class ReleaseDynamicResponseHandler extends AsyncHttpResponseHandler {

	final ReleaseDynamicFragment fragment;

	ReleaseDynamicResponseHandler(ReleaseDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		if (fragment.resultCode == 100) {
			// A detached fragment has no activity, so nothing is set or posted.
			if (fragment.getActivity() == null) {
				return;
			}
			fragment.getActivity().setResult(100);
			ThreadUtils.postDelayed(new ReleaseDynamicFinishTask(this), 1000L);
		} else {
			fragment.showResult();
		}
	}

	@Override
	public void onSuccess(int sucessCode, Header[] arg1, byte[] content) {
		try {
			String jsonString = new String(content);
			Logger.logInfo(jsonString);
			JSONObject json = new JSONObject(jsonString);
			int resultCode = json.getInt("resultCode");
			String msg = json.getString("msg");
			fragment.saveResult(resultCode, msg);
			switch (resultCode) {
			case 100: // 发布成功
				// pendingFlag makes a later cancel of the upload dialog leave the screen instead
				// of flagging the batch.
				fragment.pendingFlag = true;
				fragment.showDialogMessage(R.string.post_succeed);
				fragment.hideLoading();
				break;

			default:
				fragment.showDialogMessage(R.string.post_fail);
				break;
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			fragment.showDialogMessage(R.string.post_fail);
			fragment.saveResult(444, e.toString());
		}

	}

	@Override
	public void onFailure(int errorCode, Header[] arg1, byte[] arg2, Throwable arg3) {
		if (fragment.isAdded()) {
			fragment.saveResult(555, fragment.getString(R.string.connect_fail));
			fragment.showDialogMessage(R.string.post_fail);
		}
	}

}
