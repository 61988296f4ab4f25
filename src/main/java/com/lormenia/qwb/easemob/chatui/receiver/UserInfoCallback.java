/*
 * Handles the JSON reply to a user-info request for one user name.
 */
package com.lormenia.qwb.easemob.chatui.receiver;

import com.lormenia.qwb.easemob.chatui.domain.User;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Keeps the caller's nick and avatar (hx_assist/getUserInfo) in the receiver's user cache.
 */
class UserInfoCallback extends JsonHttpResponseHandler {

	final CallReceiver receiver;
	final String tag;
	final String username;

	UserInfoCallback(CallReceiver receiver, String tag, String username) {
		this.receiver = receiver;
		this.tag = tag;
		this.username = username;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		JSONObject data = response.optJSONObject("data");
		// A reply is stored only when resultCode is 100 and it has a data object. Code 100 without
		// data, or any other code, is only logged with the reply's msg.
		if (response.optInt("resultCode") == 100 && data != null) {
			User user = new User(username);
			// optString gives an empty string for a missing field, so a reply without nickname
			// stores an empty nick.
			user.setNick(data.optString("nickname"));
			user.setAvatar(data.optString("head_image_url"));
			// The user is saved through the receiver's userInfoHelper, keyed by the user name
			// given at construction.
			receiver.userInfoHelper.saveUser(user);
		} else {
			Logger.log(tag + " user info of " + username + ": " + response.optString("msg"));
		}
	}
}
