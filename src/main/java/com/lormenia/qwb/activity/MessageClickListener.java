/*
 * Opens ContainerActivity with the activity's netbarId under "netbarID" and the flag
 * "leavewordboard".
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.view.View;

/**
 * "See all" of the message panel: opens the net bar's message board.
 */
class MessageClickListener implements View.OnClickListener {

	final NetBarDetailActivity activity;

	MessageClickListener(NetBarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A new Intent is built on each click, so the current netbarId is sent every time.
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtra("netbarID", activity.netbarId);
		intent.putExtra("flag", "leavewordboard");
		activity.startActivity(intent);
	}
}
