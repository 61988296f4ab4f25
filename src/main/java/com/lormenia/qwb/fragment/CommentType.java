/*
 * Holds two constants, COMMENT and REPLY, with no fields or behaviour of their own.
 */
package com.lormenia.qwb.fragment;

public enum CommentType {
    COMMENT, REPLY
}
