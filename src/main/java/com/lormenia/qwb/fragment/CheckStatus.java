/*
 * Enum with three values: CHECKING, SUCCESS and FAILURE.
 */
package com.lormenia.qwb.fragment;

public enum CheckStatus {
    CHECKING,

    /**
     * 成功
     */
    SUCCESS,

    /**
     * 失败
     */
    FAILURE;
}
