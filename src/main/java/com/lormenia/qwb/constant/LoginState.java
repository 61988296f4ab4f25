/*
 * There are only two values; anything that is not COMMONLOGIN is a third-party login.
 */
package com.lormenia.qwb.constant;

/**
 * How the user logs in: phone and password, or a QQ/WeChat account.
 */
public enum LoginState {
	COMMONLOGIN, THIRDPARTYLOGIN
}
