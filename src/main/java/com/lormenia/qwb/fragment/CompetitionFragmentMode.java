/*
 * Two constants only, with no fields or behaviour.
 */
package com.lormenia.qwb.fragment;

/**
 * What CompetitionVideoAndDataFragment lists: competition videos or result data.
 */
public enum CompetitionFragmentMode {
	VIDEO, DATA
}
