/*
 * Travels as a Serializable in the Bundle, as the comment page's reply bar does with WRITE_REPLY.
 */
package com.lormenia.qwb.fragment;

/**
 * What CircleWriteCommentAndReplyFragment writes, passed as its "flag" argument.
 */
public enum WriteType {
	WIRTE_COMMENT,
	WRITE_REPLY
}
