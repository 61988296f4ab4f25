/*
 * Password display text: it has the source's length, every character reads as '*', and slices stay
 * masked.
 */
package com.lormenia.qwb.utils;

class MaskedCharSequence implements CharSequence {

	final PasswordMaskTransformation transformation;
	private CharSequence text;

	public MaskedCharSequence(PasswordMaskTransformation transformation,
			CharSequence text) {
		this.transformation = transformation;
		this.text = text;
	}

	@Override
	public char charAt(int index) {
		return '*';
	}

	@Override
	public int length() {
		return this.text.length();
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		// Wraps the sliced source, so any sub-range is masked as well.
		return new MaskedCharSequence(transformation, text.subSequence(start, end));
	}
}
