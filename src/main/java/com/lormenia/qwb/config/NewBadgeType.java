/*
 * The constant's name() is the preference key, so renaming it loses the stored mark.
 */
package com.lormenia.qwb.config;

/**
 * "Something new" marks of the circle pages, kept under the constant's name.
 */
public enum NewBadgeType {
	CIRCLE_NEW_COMMENT_AND_REPLY
}
