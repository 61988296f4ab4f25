/*
 * ResultReplyHandler subclass that overrides onOk only, so the base class decides success and
 * shows the message.
 */
package com.lormenia.qwb.activity;

import org.json.JSONObject;

/**
 * Reply of collect / cancelCollection: on success the net bar's followed state flips and the
 * button shows it; the server's message is shown either way.
 */
class CollectResponseHandler extends ResultReplyHandler<NetBarDetailActivity> {

	CollectResponseHandler(NetBarDetailActivity activity) {
		super(activity);
	}

	@Override
	void onOk(JSONObject json) throws Exception {
		// Any non-zero value becomes 0, and 0 becomes 1; for example 1 turns into 0, and the
		// button is then redrawn from the new value.
		activity.netBar.isCollect = activity.netBar.isCollect == 0 ? 1 : 0;
		activity.updateFollowButton();
	}
}
