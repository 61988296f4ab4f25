/*
 * Runs after JsonReplyCallback has parsed the post reply. The message is always shown, and only
 * code 100 notifies OrderCountManager with type 17 and pops the fragment back stack.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.OrderCountManager;
import org.json.JSONObject;

/** Reply to corpsnew/publish_dy: msg is shown; code 100 sends code 17 and goes back from the post form. */
class PublishCallback extends JsonReplyCallback<TeamReleaseDynamicFragment> {

	PublishCallback(TeamReleaseDynamicFragment fragment, String tag) {
		super(fragment, tag);
	}

	@Override
	void onReply(JSONObject reply, String body) throws Exception {
		fragment.showResult(reply.getInt("resultCode"), reply.optString("msg"));
		if (reply.getInt("resultCode") == 100) {
			OrderCountManager.getInstance().sendType(17);
			// Popping takes the form off the back stack, so the previous fragment comes back.
			fragment.getFragmentManager().popBackStack();
		}
	}
}
