/*
 * Holds list paging sizes and a few app-wide values; getLimit turns a page number into the index
 * of the first row.
 */
package com.lormenia.qwb.config;

/**
 * Paging of list requests: the server takes "limit" as the index of the first row and "offset"
 * as the number of rows, so page n (from 1) asks for limit (n-1)*PAGE_SIZE, offset PAGE_SIZE.
 */
public class PageConfig {

	public static final int		PAGE_SIZE			= 10;

	/**
	 * This and the names below are aliases of PAGE_SIZE; changing PAGE_SIZE changes them all.
	 */
	public static final int		pageSize			= PAGE_SIZE;

	public static final int		OFFSET				= PAGE_SIZE;

	public static final int		offset				= PAGE_SIZE;

	public static final int		pageOffset			= PAGE_SIZE;

	public static final int		startOffset			= PAGE_SIZE;

	public static final int		DEFAULT_OFFSET		= PAGE_SIZE;

	/** 1 while a list page is in edit (delete) mode. */
	public static int			editMode			= 0;

	/** Days a cached entry stays valid (PrefsHelper.isExpired). */
	public static final int		expireDays			= 1;

	public static final int		versionCode			= 1;

	public static final String	packageName			= "com.lormenia.qwb";

	public static final String	KEY_GAME_DETAILS	= "gameDetails";

	/**
	 * Page 1 gives 0 and page 3 gives 20; page 0 or less gives a negative start.
	 */
	public static int getLimit(int page)
	{
		return (page - 1) * PAGE_SIZE;
	}
}
