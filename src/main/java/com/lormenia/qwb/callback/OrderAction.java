/*
 * Passed to OrderActionCallback.onAction to tell the two row buttons apart.
 */
package com.lormenia.qwb.callback;

/**
 * What a button of a companion-order row asks for.
 */
public enum OrderAction {
	REFUND, ESTIMATE
}
