/*
 * Republishes three generated styleable attribute arrays as constants, so custom views can pass
 * them to obtainStyledAttributes under stable names.
 */
package com.lormenia.qwb;

/**
 * Attribute arrays read by the custom views; the index order is the one aapt gives each
 * declare-styleable (attrs sorted by name).
 */
public class Styleables {
	public static final int[] ExpandView = R.styleable.ExpandView;
	public static final int[] MoreTextStyle = R.styleable.MoreTextStyle;
	public static final int[] MyItemActionView = R.styleable.MyItemActionView;
}
