/*
 * There are only two kinds; any order that is not a seat order is a recharge order.
 */
package com.lormenia.qwb.constant;

/**
 * Kind of order an estimate or payment screen is opened for (intent extra "flag").
 */
public enum OrderType {
	SEAT_ORDER, RECHARGE_ORDER
}
