/*
 * Hands out one instance, created when the class loads, whose getContext always returns QwbApp's
 * application context and never a screen's.
 */
package com.lormenia.qwb.easemob.helper;

import android.content.Context;

import com.lormenia.qwb.QwbApp;

/**
 * The context the chat parts (receivers, notifications) work in: the application's, which
 * outlives any screen.
 */
public class ChatContextManager {

	private static final ChatContextManager instance = new ChatContextManager();

	public static ChatContextManager getInstance() {
		return instance;
	}

	public Context getContext() {
		return QwbApp.getContext();
	}
}
