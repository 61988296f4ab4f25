package com.lormenia.qwb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * The user's last known location: the "location" preferences (latitude, longitude, province,
 * city, district); a value not stored there comes from the system property qwb.location.KEY.
 */
public class LocationUtils {

	private LocationClient client;

	/** A locator for one screen: start() asks for a fix, which goes to the listener set by setListener, until stop(). */
	public LocationUtils(Context context)
	{
		client = new LocationClient(context);
	}

	public void start()
	{
		client.start();
	}

	public void stop()
	{
		client.stop();
	}

	public void setListener(BDLocationListener listener)
	{
		client.registerLocationListener(listener);
	}

	private static String get(Context context, String key)
	{
		SharedPreferences prefs = context.getSharedPreferences("location", Context.MODE_PRIVATE);
		return prefs.getString(key, System.getProperty("qwb.location." + key, ""));
	}

	private static double getDouble(Context context, String key)
	{
		try {
			return Double.parseDouble(get(context, key));
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	public static double getLatitude(Context context)
	{
		return getDouble(context, "latitude");
	}

	public static double getLongitude(Context context)
	{
		return getDouble(context, "longitude");
	}

	public static String getProvince(Context context)
	{
		return get(context, "province");
	}

	public static String getCity(Context context)
	{
		return get(context, "city");
	}

	public static String getDistrict(Context context)
	{
		return get(context, "district");
	}
}
