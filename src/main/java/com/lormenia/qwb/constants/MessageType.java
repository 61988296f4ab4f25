/*
 * Each constant's name() is its preference key, so renaming one loses its stored flag.
 */
package com.lormenia.qwb.constants;

/**
 * "Something new" flags that pushes set and screens clear, kept in the preferences under the
 * constant's name.
 */
public enum MessageType {
	NEW_COMMENT_AND_REPLY, NEW_MARS_ORDER, NEW_NETBAR_ORDER
}
