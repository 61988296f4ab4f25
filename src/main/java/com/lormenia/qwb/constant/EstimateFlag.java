/*
 * Only one origin exists, so the screen has a single case to handle.
 */
package com.lormenia.qwb.constant;

/**
 * Where an estimate screen was opened from (intent extra "flag").
 */
public enum EstimateFlag {
	HOTESALE_ORDER
}
