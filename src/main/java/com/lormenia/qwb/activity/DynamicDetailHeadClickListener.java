/*
 * Click handler that opens MarsHomePageActivity for the author of the loaded post, passing the
 * author's uid and nickname as the "uid" and "name" extras.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.view.View;

/**
 * A tap on the post opens its author's companion page.
 */
class DynamicDetailHeadClickListener implements View.OnClickListener {

	final MarsDynamicDetailActivity activity;

	DynamicDetailHeadClickListener(MarsDynamicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Until the post has loaded, detail or dyna_detail is null, and a tap does nothing.
		if (activity.detail != null && activity.detail.dyna_detail != null) {
			Intent intent = new Intent(activity, MarsHomePageActivity.class);
			intent.putExtra("uid", activity.detail.dyna_detail.uid);
			intent.putExtra("name", activity.detail.dyna_detail.nickname);
			activity.startActivity(intent);
		}
	}
}
