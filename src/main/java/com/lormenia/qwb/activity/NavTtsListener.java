/*
 * Implements IBNTTSPlayerListener for BNavigatorActivity, adding no methods of its own and keeping
 * only a reference to the activity.
 */
package com.lormenia.qwb.activity;

import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;

/**
 * Speech player events of BNavigatorActivity. The stand-in player speaks nothing and sends none.
 */
class NavTtsListener implements IBNTTSPlayerListener {

	final BNavigatorActivity activity;

	NavTtsListener(BNavigatorActivity activity) {
		this.activity = activity;
	}
}
