/*
 * Event ids passed to AnalyticsUtils.onEvent, with each constant's value equal to its name, so an
 * event is reported under the same text that the code uses. Changing a value sends a different
 * event id, which is counted separately from the old one rather than continuing it.
 */
package com.lormenia.qwb.utils;

/**
 * Ids of the counted user actions (AnalyticsUtils.onEvent); each id is its own name.
 */
public class AnalyticsEvent {

	public static final String	ares_btn_summit	= "ares_btn_summit";

	public static final String	ares_btn_yueta	= "ares_btn_yueta";

	public static final String	credit_exchange	= "credit_exchange";

	public static final String	credit_mall	= "credit_mall";

	public static final String	home_btn_notice	= "home_btn_notice";

	public static final String	home_btn_search	= "home_btn_search";

	public static final String	netbarDetail_btn_claim	= "netbarDetail_btn_claim";

	public static final String	netbarDetail_btn_comment	= "netbarDetail_btn_comment";

	public static final String	netbarDetail_btn_leaveword	= "netbarDetail_btn_leaveword";

	public static final String	netbarDetail_btn_recharge	= "netbarDetail_btn_recharge";

	public static final String	netbarDetail_btn_reserved	= "netbarDetail_btn_reserved";

	public static final String	netbar_btn_search	= "netbar_btn_search";

	public static final String	yingzhan_btn_summit	= "yingzhan_btn_summit";

	public static final String	yuezhan_btn_summit	= "yuezhan_btn_summit";

}
