/*
 * Kinds of net bar specials, each with the ptype value sent to the server.
 */
package com.lormenia.qwb.fragment;

/**
 * The kinds of net bar specials, one list page each. Each kind carries the ptype the server gives
 * its specials (the same codes NetBarAdapter picks the icons by); ALL carries none.
 */
public enum SpecialType {
	/**
	 * SpecialFragment picks tabs by ordinal, so reordering these constants moves tabs.
	 */
	ALL(""), RECHARGE("1"), HOURS("2"), MATCH("3"), ANOTHER("4");

	public final String ptype;

	SpecialType(String ptype) {
		this.ptype = ptype;
	}
}
