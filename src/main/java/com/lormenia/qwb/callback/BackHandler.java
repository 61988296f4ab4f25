/*
 * handleBack returns nothing, so the activity cannot learn whether the press was used.
 */
package com.lormenia.qwb.callback;

/**
 * A fragment that handles Back itself when its activity passes the press on.
 */
public interface BackHandler {

	void handleBack();

}
