/*
 * The default onTaskResult forwards every ActivityResultListener result to broadcastCallBack with
 * the same code and intent, so implementers write only broadcastCallBack.
 */
package com.lormenia.qwb.listener;

import android.content.Intent;

import com.lormenia.qwb.callback.ActivityResultListener;

/**
 * A screen that is told about the order-count broadcast (OrderCountManager) as broadcastCallBack:
 * the message code and its intent.
 */
public interface BroadcastListener extends ActivityResultListener {

	void broadcastCallBack(int key, Intent data);

	@Override
	default void onTaskResult(int code, Intent data)
	{
		broadcastCallBack(code, data);
	}

}
