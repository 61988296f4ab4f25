/*
 * Keeps one ICU transliterator, created by the first getInstance call, that turns Han characters
 * into accented Latin and then strips the accents to ASCII.
 */
package com.lormenia.qwb.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Writes Chinese text in pinyin, lower case, without tones or spaces (郑州市 gives zhengzhoushi),
 * for sorting cities by initial and matching typed letters.
 */
public class PinyinHelper {

	private static PinyinHelper instance;

	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	public String toPinyin(String text) {
		// Locale.US keeps the lowercasing the same whatever the device language.
		return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.US);
	}
}
