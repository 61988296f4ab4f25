/*
 * The value asked for arrives as a String, so callers parse it themselves.
 */
package com.lormenia.qwb.callback;

/**
 * Result of a request: the reply's resultCode, its message and the value asked for.
 */
public interface ResultListener {

	void onResult(int resultCode, String msg, String data);

}
