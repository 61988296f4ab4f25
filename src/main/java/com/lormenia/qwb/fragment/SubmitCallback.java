/*
 * Handles the reply to posting a comment, a reply or a form. msg is always shown. On code 100 it
 * tells other pages through OrderCountManager and then leaves: the recruitment form goes back
 * through the fragment back stack, and other forms finish their activity.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.OrderCountManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to circle_gossip/add_comment and add_reply (and editinfo/editCV): msg is shown; code 100
 * closes the page, after telling the pages underneath (OrderCountManager: 12 with the topic id for a
 * comment, 13 for a reply, 18 for a recruitment).
 */
class SubmitCallback extends AsyncHttpResponseHandler {

	final BaseFragment fragment;
	final String tag;

	SubmitCallback(BaseFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			// Shown before leaving, whatever the code.
			fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
			// The recruitment form is checked first, so it pops back instead of finishing the
			// activity.
			if (reply.optInt("resultCode") == 100 && fragment instanceof TeamReleaseaAndModifyRecruitInfoFragment) {
				// the recruitment form is one page of the recruiting screens: back to them
				OrderCountManager.getInstance().sendType(18);
				fragment.getFragmentManager().popBackStack();
			} else if (reply.optInt("resultCode") == 100 && fragment.getActivity() != null) {
				if (fragment instanceof CircleWriteCommentAndReplyFragment) {
					CircleWriteCommentAndReplyFragment write = (CircleWriteCommentAndReplyFragment) fragment;
					// Example: a comment on topic "7" sends type 12 with id "7"; a reply sends 13.
					OrderCountManager.getInstance().send(new Intent().putExtra("type", write.type == WriteType.WIRTE_COMMENT ? 12 : 13).putExtra("id", write.topicId));
				}
				fragment.getActivity().finish();
			}
		} catch (Exception e) {
			// A body that isn't JSON is reported with code 0.
			fragment.showResult(0, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.showResult(0, fragment.getString(R.string.connect_fail));
	}
}
