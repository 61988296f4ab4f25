/*
 * Two constants, one per opening mode, for code that reads the flag to compare against.
 */
package com.lormenia.qwb.activity;

/**
 * What MyMarsActivity opens with (its "flag" extra): my companion dashboard, or applying to be
 * a companion.
 */
public enum ActivityMode {
	MY_MARS, APPLY_TO_BE_MARS
}
