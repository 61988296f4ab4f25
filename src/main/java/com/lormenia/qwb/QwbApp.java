/*
 * The application object. On start it publishes itself as a static instance, restores the stored
 * user and picked city from private preferences, initializes the shared image loader and registers
 * an incoming-call receiver. Screens then read and write the user and city through it, and each
 * write is committed to preferences at once. Orders and coupons live only in memory as shared
 * lists that screens fill and read, and logout empties them along with the stored user. The static
 * task list and follow map are plain collections with no locking.
 */
package com.lormenia.qwb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lormenia.qwb.easemob.chatui.receiver.CallReceiver;
import com.lormenia.qwb.model.Coupon;
import com.lormenia.qwb.model.CouponArray;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.Order;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.LocationUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The application: holds the logged-in user (kept in preferences so it survives a restart), the
 * city the user picked, and the orders and coupons that several screens share.
 */
public class QwbApp extends Application {
	private static final String PREFS_NAME = "qwb_app";
	private static final String KEY_USER = "user_info";
	private static final String KEY_CITY = "selected_city";

	/**
	 * Set in onCreate. Before that, getInstance returns null and getContext throws.
	 */
	private static QwbApp instance;
	/** Work queued for the main screen; it is dropped each time the main screen shows again. */
	public static final ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();
	/** Follow state of companions seen this run, by companion id: "1" followed. */
	public static final HashMap<String, String> attentionMap = new HashMap<String, String>();

	private SharedPreferences prefs;
	private UserInfo userInfo;
	private String selectedCity;
	private final ArrayList<Order> orders = new ArrayList<Order>();
	private final ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	private Activity mainActivity;
	private NetBar currentNetBar;
	/** Reservation state kept between the detail and reserve screens; a new reservation clears it. */
	public Object reserveCache;

	public static QwbApp getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The user is stored as Gson JSON under user_info. An absent or empty value leaves
		// userInfo null until getUserInfo creates an empty one.
		String json = prefs.getString(KEY_USER, null);
		if (!TextUtils.isEmpty(json)) {
			userInfo = new Gson().fromJson(json, UserInfo.class);
		}
		selectedCity = prefs.getString(KEY_CITY, null);
		// The image loader singleton is initialized here at process start, before any screen can
		// call displayImage.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Incoming voice and video calls of the chat account, for as long as the app runs.
		registerReceiver(new CallReceiver(), new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction()));
	}

	/** Never null: without a login this is an empty user (no token, uid 0). */
	public UserInfo getUserInfo() {
		// The empty user exists in memory only and is not written to preferences unless
		// setUserInfo is called.
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
		if (info == null) {
			// commit writes synchronously, so preferences match memory when this returns.
			prefs.edit().remove(KEY_USER).commit();
		} else {
			prefs.edit().putString(KEY_USER, new Gson().toJson(info)).commit();
		}
	}

	/** The chat id: the username in lowercase. */
	public String getUserName() {
		String username = getUserInfo().username;
		// Example: username "Alice" gives "alice", and a null username gives an empty string.
		return username == null ? "" : username.toLowerCase();
	}

	/** True when the reply reports success (resultCode 100). */
	public boolean parseUser(String reply) {
		try {
			// A non-JSON reply or a missing resultCode returns false instead of throwing.
			return new JSONObject(reply).getInt("resultCode") == 100;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The user in a successful reply, or null. A reply without a token keeps the current one, so
	 * refreshing the profile does not log the user out.
	 */
	public UserInfo parseUserInfo(String reply) {
		try {
			UserInfo info = new Gson().fromJson(reply, UserInfo.class);
			// Gson gives null for an empty reply. Both that case and any code other than 100
			// return null.
			if (info == null || info.resultCode != 100) {
				return null;
			}
			if (TextUtils.isEmpty(info.token)) {
				// Example: a profile reply with no token takes the stored token. The merged user
				// is returned but not saved here.
				info.token = getUserInfo().token;
			}
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	/** Forgets the user and the data that belongs to that user. */
	public void logout() {
		// After this, getUserInfo hands out a fresh empty user, since userInfo is now null.
		setUserInfo(null);
		orders.clear();
		coupons.clear();
	}

	public String getSelectedCity() {
		return selectedCity;
	}

	public void setSelectedCity(String city) {
		selectedCity = city;
		prefs.edit().putString(KEY_CITY, city).commit();
	}

	/** The city the user picked, or else the located one. */
	public String getCity(Context context) {
		// Null and empty both count as no choice.
		return TextUtils.isEmpty(selectedCity) ? LocationUtils.getCity(context) : selectedCity;
	}

	/** Never null. */
	public ArrayList<Order> getOrders() {
		// The live list is returned, so changes made by one screen are seen by all.
		return orders;
	}

	/** Replaces the cached orders; null empties the cache. */
	public void setOrderList(List<Order> list) {
		orders.clear();
		if (list != null) {
			orders.addAll(list);
		}
	}

	/** Never null. */
	public ArrayList<Coupon> getCoupons() {
		return coupons;
	}

	/** Adds the coupons of a list reply; clear first empties the cache. */
	public void saveCoupons(JSONObject response, boolean clear) {
		if (clear) {
			coupons.clear();
		}
		// The JSONObject is turned back into a string for Gson. A reply without data adds nothing,
		// though a requested clear has already happened.
		CouponArray array = new Gson().fromJson(response.toString(), CouponArray.class);
		if (array != null && array.data != null) {
			coupons.addAll(array.data);
		}
	}

	public void clearCoupons() {
		coupons.clear();
	}

	public Activity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(Activity activity) {
		mainActivity = activity;
	}


	public void setCurrentNetBar(NetBar netBar) {
		currentNetBar = netBar;
	}
}
