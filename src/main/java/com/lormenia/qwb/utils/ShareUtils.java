/*
 * Fills a ShareSDK OnekeyShare with title, text and link; the shorter overloads funnel into the
 * full one. showShare is the only method that displays the panel itself. reportShare records the
 * analytics event separately, so callers decide when a share counts.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lormenia.qwb.R;
import com.lormenia.qwb.config.AppConstants;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Builds the share panel (ShareSDK). The caller sets the result callback and shows it.
 */
public class ShareUtils {

	/** A web page; SHARE_WEB_PAGE2 also carries the page's own image. */
	public enum ShareType {
		SHARE_WEB_PAGE, SHARE_WEB_PAGE2
	}

	/** The app's own share page. */
	public static OnekeyShare createShare(Context context)
	{
		// The default share uses the app's url, its name as the title and the share label as the
		// text.
		return createShare(context, ShareType.SHARE_WEB_PAGE, AppConstants.SHARE_URL,
				context.getString(R.string.app_name), context.getString(R.string.label_tv_share_qwb));
	}

	public static OnekeyShare createShare(Context context, ShareType type, String url, String title, String text)
	{
		return createShare(context, type, url, title, text, null);
	}

	public static OnekeyShare createShare(Context context, ShareType type, String url, String title, String text,
			String image)
	{
		OnekeyShare share = new OnekeyShare();
		share.setTitle(title);
		share.setText(text);
		share.setUrl(url);
		// A SHARE_WEB_PAGE that has an image, or a SHARE_WEB_PAGE2 that has none, gets no image
		// url.
		if (type == ShareType.SHARE_WEB_PAGE2 && !TextUtils.isEmpty(image))
			share.setImageUrl(image);
		return share;
	}

	/** Counts a finished share in the app's statistics. */
	public static void reportShare(Context context)
	{
		AnalyticsUtils.onEvent(context, "share");
	}

	/** Opens the share panel of the app's page. */
	public static void showShare(Context context)
	{
		createShare(context).show(context);
	}

}
