/*
 * Constants only, with no fields; each value selects one circle list.
 */
package com.lormenia.qwb.fragment;

/**
 * Which circles a circle list shows: all, the user's joined ones, the selected ones, or those a
 * given user joined.
 */
public enum CircleListType {
	CIRCLELIST,
	ADDEDCIRCLE,
	CHOICENESSCIRCLE,
	USERJOINCIRCLE
}
