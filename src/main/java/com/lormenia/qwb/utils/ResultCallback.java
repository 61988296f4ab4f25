/*
 * Passes a single integer result back to whoever registered the callback.
 */
package com.lormenia.qwb.utils;

public abstract interface ResultCallback
{
	void onResult(int result);
}
