/*
 * The declaration order sets the order of the hot-sale order pages.
 */
package com.lormenia.qwb.adapter;

/**
 * The three tabs of the hot-sale orders page, in page order.
 */
public enum OrderState {
	UNUSED, USED, REFUNDED
}
