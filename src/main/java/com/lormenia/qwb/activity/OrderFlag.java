/*
 * Being an enum, each value can travel in an Intent as a Serializable extra.
 */
package com.lormenia.qwb.activity;

/**
 * The "flag" extra of MyOrderActivity: which order list it opens on, the net-bar seat orders or
 * the overview of my orders.
 */
public enum OrderFlag {
	NETBAR_SEAT_ORDER, MY_ORDER
}
