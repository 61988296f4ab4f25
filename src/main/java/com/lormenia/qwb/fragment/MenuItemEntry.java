/*
 * Holds one swipe-menu item's values: a string resource for the title, a colour and a width, all
 * fixed at construction.
 */
package com.lormenia.qwb.fragment;

/** One item of a row's swipe menu: its title, background colour and width in pixels. */
class MenuItemEntry {

	final int titleRes;
	final int backgroundColor;
	/**
	 * In pixels, not dp, so callers convert before building the entry.
	 */
	final int width;

	MenuItemEntry(int titleRes, int backgroundColor, int width) {
		this.titleRes = titleRes;
		this.backgroundColor = backgroundColor;
		this.width = width;
	}
}
