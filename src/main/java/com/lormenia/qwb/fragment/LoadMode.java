/*
 * Two values: MODE_MAIN at ordinal 0 and MODE_REFRESH at 1.
 */
package com.lormenia.qwb.fragment;

/**
 * Why a competition detail is loaded: MODE_MAIN builds the page tabs, MODE_REFRESH only rebinds
 * the apply page.
 */
enum LoadMode {
	MODE_MAIN, MODE_REFRESH
}
