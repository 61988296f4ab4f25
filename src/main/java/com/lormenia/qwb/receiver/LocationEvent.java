/*
 * Location events sent in the "flag" extra; only a city change exists.
 */
package com.lormenia.qwb.receiver;

public enum LocationEvent {
	CITY_CHANGED
}
