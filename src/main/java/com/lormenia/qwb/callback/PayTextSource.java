/*
 * A single getter, so any object with a current text can back a copy action.
 */
package com.lormenia.qwb.callback;

/**
 * Supplies the text that a copy action puts on the clipboard.
 */
public interface PayTextSource {

	String getText();

}
