/*
 * Enum with three payment kinds: ALIPAY, WX and BANKCARD.
 */
package com.lormenia.qwb.fragment;

public enum PayType {
	ALIPAY, WX, BANKCARD

}
