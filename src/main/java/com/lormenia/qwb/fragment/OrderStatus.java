/*
 * A plain enum with no fields, so its declaration order fixes each constant's ordinal.
 */
package com.lormenia.qwb.fragment;

/**
 * The states of a companion order, one list page each: waiting for the companion to confirm,
 * waiting for payment, under way, finished, cancelled.
 */
public enum OrderStatus {
	TO_BE_CONFIRMED, TO_BE_PAYED, UNDER_WAY, HAS_FINISHED, HAS_CANCELED
}
