/*
 * Forwards page and session events to both analytics SDKs, registers activities in ActivityStack,
 * opens the search page, and begins fragment transactions with the app's animation resources.
 * Callers pair onPageStart with onPageEnd, and onResume with onPause, using the same page name.
 * The page-named onResume and onPause overloads report the page to Umeng only, then make the
 * session calls.
 */
package com.lormenia.qwb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lormenia.qwb.ActivityStack;
import com.lormenia.qwb.R;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * Page statistics (Umeng and TalkingData), the app's activity register and the fragment
 * transactions with the app's slide animations.
 */
public class PageTracker {

	/** A fragment page became visible. */
	public static void onPageStart(Context context, String page)
	{
		MobclickAgent.onPageStart(page);
		TCAgent.onPageStart(context, page);
	}

	/** A fragment page was left; page must match onPageStart. */
	public static void onPageEnd(Context context, String page)
	{
		MobclickAgent.onPageEnd(page);
		TCAgent.onPageEnd(context, page);
	}

	/** An activity came to the front (session statistics). */
	public static void onResume(Context context)
	{
		MobclickAgent.onResume(context);
		// TalkingData's session calls take an Activity, so a context that is not an activity is
		// reported to Umeng only.
		if (context instanceof Activity)
			TCAgent.onResume((Activity) context);
	}

	public static void onPause(Context context)
	{
		MobclickAgent.onPause(context);
		if (context instanceof Activity)
			TCAgent.onPause((Activity) context);
	}

	/** An activity that is itself one page came to the front. */
	public static void onResume(Context context, String page)
	{
		// The page starts before the session resumes. The matching onPause mirrors this order,
		// ending the page before the session pauses.
		MobclickAgent.onPageStart(page);
		onResume(context);
	}

	public static void onPause(Context context, String page)
	{
		MobclickAgent.onPageEnd(page);
		onPause(context);
	}

	/** Registers the activity with ActivityStack, so finishAll and exit reach it. */
	public static void addActivity(Activity activity)
	{
		// Registered under the activity's simple class name, so two activities of one class share
		// that name.
		ActivityStack.getInstance().addActivity(activity.getClass().getSimpleName(), activity);
	}

	public static void removeActivity(Activity activity)
	{
		ActivityStack.getInstance().removeActivity(activity);
	}

	/** Opens the search page (ContainerActivity, flag "search"). */
	public static void openSearch(Context context, String hint, String keyword, String district)
	{
		// By name, so this helper does not wait for every page ContainerActivity hosts.
		Intent intent = new Intent().setClassName(context, "com.lormenia.qwb.activity.ContainerActivity");
		intent.putExtra("flag", "search");
		intent.putExtra("hint", hint);
		intent.putExtra("search_keyword", keyword);
		intent.putExtra("search_district", district);
		// context should be an Activity: starting an activity from another context needs
		// FLAG_ACTIVITY_NEW_TASK, which this intent does not set.
		context.startActivity(intent);
	}

	/** A transaction whose new page slides in from the bottom. */
	public static FragmentTransaction beginTransaction(FragmentManager fragmentManager)
	{
		// No pop animations are set, so popping the back stack runs without animation.
		return beginTransaction(fragmentManager, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}

	public static FragmentTransaction beginTransaction(FragmentManager fragmentManager, int enter, int exit)
	{
		// The caller still adds or replaces fragments and commits; this only attaches the
		// animations.
		return fragmentManager.beginTransaction().setCustomAnimations(enter, exit);
	}

	/** The opposite direction: in from the top, out to the bottom. */
	public static FragmentTransaction beginReverseTransaction(FragmentManager fragmentManager)
	{
		return beginTransaction(fragmentManager, R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
	}

	/** Tab switches: in from the left, out to the left. */
	public static FragmentTransaction beginTabTransaction(FragmentManager fragmentManager)
	{
		return beginTransaction(fragmentManager, R.anim.slide_in_from_left, R.anim.slide_out_to_left);
	}
}
