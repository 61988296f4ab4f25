package com.lormenia.qwb.listener;

import android.content.Intent;

/**
 * A screen that the activity tells about a broadcast it received: the message code and its intent.
 */
public interface BroadcastListener {

	void broadcastCallBack(int key, Intent data);

}
