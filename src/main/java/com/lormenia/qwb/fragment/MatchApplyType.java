/*
 * Defines an enum with two constants, MARS_APPLY and ISSUE_MATCH, and no fields or methods.
 */
package com.lormenia.qwb.fragment;

public enum MatchApplyType {
    MARS_APPLY, ISSUE_MATCH
}
