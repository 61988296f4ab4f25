/*
 * Marks a newly registered user with the isnew preference and, for such a user, asks the server
 * for the new-user coupon. The new_user_coupon flag is set only after a successful reply. A failed
 * or rejected request is therefore tried again on a later call, and once granted the coupon is
 * never asked for again.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.widget.Toast;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.google.gson.Gson;

import org.apache.http.Header;

/**
 * The welcome of a user who has just registered: the "isnew" flag shows the red dot on the wallet
 * entry of the "Me" tab, and once a phone is bound the new-user coupon is asked for, one time.
 */
public class NewUserGuide {

	/** Called after the first login of a new user. */
	public static void show()
	{
		new PrefsHelper(QwbApp.getContext()).setBoolean("isnew", true);
	}

	/** A user without a phone is told to bind one first. */
	public static void showGuide(Context context)
	{
		Toast.makeText(context, R.string.login_binding_phone_noumber, Toast.LENGTH_SHORT).show();
	}

	public static void sendNewUserCoupon(final Context context)
	{
		final PrefsHelper prefs = new PrefsHelper(context);
		// Nothing is sent unless isnew is set and the coupon has not yet been granted. Calls made
		// before the first reply arrives each send a request.
		if (!prefs.getBoolean("isnew", false) || prefs.getBoolean("new_user_coupon", false)) {
			return;
		}
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("ac", "newUserCoupon");
		NetworkUtils.post(params, new com.loopj.android.http.AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				Bean bean = new Gson().fromJson(new String(responseBody), Bean.class);
				// Only resultCode 100 records the coupon and shows the server's msg. Any other
				// code is silent and leaves the flag unset, so the next call asks again.
				if (bean.resultCode == 100) {
					prefs.setBoolean("new_user_coupon", true);
					Toast.makeText(context, bean.msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				Logger.logError("new user coupon: " + error);
			}
		});
	}
}
