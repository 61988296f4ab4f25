/*
 * Plain constants with no fields or methods of their own.
 */
package com.lormenia.qwb.activity;

/**
 * Kind of page WebActivity is opened for; passed under the intent extra "flag".
 */
public enum WebFlag {
    OTHER, DOWN, STATE_HAS_ID_AND_SHARE, COMPETITION_SPECIAL_DETAIL
}
