/*
 * The boolean follows Android's onKeyDown convention, where true means the key was consumed.
 */
package com.lormenia.qwb.listener;

import android.view.KeyEvent;

/**
 * A fragment that handles the key presses its activity passes on (Back).
 */
public interface KeyEventListener {

	boolean onKeyDown(int keyCode, KeyEvent event);

}
