/*
 * Builds the addresses of the app's web pages from one base.
 */
package com.lormenia.qwb.config;

import com.lormenia.qwb.utils.NetworkUtils;

/**
 * Addresses of the web pages the app opens and shares. They live on the app's server, so they
 * follow the same setting as the API (NetworkUtils.getServerUrl).
 */
public class AppConstants {

	/**
	 * Evaluated once, when the class is first loaded. Every address below is this base plus a page
	 * name, so all of them follow the server URL in effect at that moment.
	 */
	private static final String	MOBILE							= NetworkUtils.getServerUrl() + "/mobile/";

	public static final String	SHARE_URL						= MOBILE + "share.html";

	public static final String	DYNAMIC_SHARE_URL				= MOBILE + "dynamicShare.html";

	public static final String	CERTIFICATION_URL				= MOBILE + "certification.html";

	public static final String	COMPETITION_DETAIL_URL			= MOBILE + "competitionDetail.html";

	public static final String	COMPETITION_SPECIAL_DETAIL_URL	= MOBILE + "competitionSpecial.html";

	public static final String	CORPS_DETAIL_URL				= MOBILE + "corpsDetail.html";

	public static final String	INVITE_FRIENDS_RULE_URL			= MOBILE + "inviteRule.html";

	public static final String	POINTS_TASK_RULE_URL			= MOBILE + "taskRule.html";

}
