/*
 * Exposes the PictureSelectView attribute array so code outside the generated resources can read
 * it by this name.
 */
package com.lormenia.qwb.res;

import com.lormenia.qwb.R;

/**
 * Attribute array read by PictureSelectView: 0 is its text, 1 its type.
 */
public class Styleable {
	public static final int[] PictureSelectView = R.styleable.PictureSelectView;
}
