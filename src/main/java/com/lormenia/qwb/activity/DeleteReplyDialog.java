/*
 * Confirmation dialog that builds the delete request from the comment it was given and posts it
 * through NetworkUtils. SendCommentResponseHandler handles the reply.
 */
package com.lormenia.qwb.activity;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.model.MarsDynamicDetail;
import com.lormenia.qwb.utils.NetworkUtils;

/**
 * Confirms deleting my comment (my_mars/dyna_discuss_delete); the post then reloads.
 */
public class DeleteReplyDialog extends BaseMyDialog {

	final MarsDynamicDetailActivity activity;
	final MarsDynamicDetail.DiscussListEntity item;

	DeleteReplyDialog(MarsDynamicDetailActivity activity, MarsDynamicDetail.DiscussListEntity item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onConfirm() {
		// The dialog closes before the request is sent, so it is already gone while the reply is
		// pending.
		dismiss();
		RequestParams params = new RequestParams();
		params.add("ac", "my_mars");
		params.add("operate", "dyna_discuss_delete");
		// The comment's id alone identifies what to delete; no post id is sent.
		params.add("discuss_id", item.id);
		NetworkUtils.post(activity, params, new SendCommentResponseHandler(activity));
	}
}
