/*
 * Declared in this order, so the ordinals run from MESSAGE_SYSTEM at 0 to MESSAGE_REPLY at 4.
 */
package com.lormenia.qwb.fragment;

/**
 * The kinds of notices the message center lists; the name tags each kind's page.
 */
public enum InformType {
	MESSAGE_SYSTEM, MESSAGE_COUPON, MESSAGE_ORDER, MESSAGE_COMMENT, MESSAGE_REPLY
}
