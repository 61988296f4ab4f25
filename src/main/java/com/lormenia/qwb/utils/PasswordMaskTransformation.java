/*
 * Shows each password character as '*' by returning a MaskedCharSequence over the source.
 */
package com.lormenia.qwb.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordMaskTransformation extends PasswordTransformationMethod {

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new MaskedCharSequence(this, source);
	}
}
