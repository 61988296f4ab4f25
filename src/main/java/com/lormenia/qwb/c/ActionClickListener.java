package com.lormenia.qwb.c;

import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * Click listener shared by the action views of a page header (join, sign in, exit, release).
 */
public abstract class ActionClickListener extends ClickHandler {
}
