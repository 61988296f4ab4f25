/*
 * The constants carry no fields or methods; their ordinals follow declaration order, with
 * MY_CIRCLE at 0.
 */
package com.lormenia.qwb.activity;

/**
 * Which page CircleActively shows, passed as its "flag" extra.
 */
public enum CircleFlag {
	MY_CIRCLE,
	CIRCLE,
	CHOICENESSCIRCLE,
	CIRCLEHOMEPAGE,
	COMMMENT_REPLY,
	HOT_TOPIC
}
