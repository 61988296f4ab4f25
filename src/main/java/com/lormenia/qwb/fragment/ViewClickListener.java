/*
 * Each accepted click builds a Bundle of arguments and either starts a page in
 * ReusingFragmentActivity by its tag or calls likeComment on the fragment. Taps that follow too
 * closely are dropped by ClickHandler before reaching this class.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.utils.AccountManager;

/**
 * Clicks of the comment page: the link to the topic, the reply bar (reply to the comment) and the
 * like bar. All need the comment loaded.
 */
class ViewClickListener extends ClickHandler {

	final CircleTopicCommentListFragment fragment;

	ViewClickListener(CircleTopicCommentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		// Until the comment arrives, reply or its comment is null, and the topic and reply
		// branches read it, so every click is ignored then.
		if (fragment.reply == null || fragment.reply.comment == null) {
			return;
		}
		Bundle b = new Bundle();
		switch (v.getId()) {
		case R.id.tv_note:
			b.putString("id", fragment.reply.comment.topic_id);
			ReusingFragmentActivity.start(fragment.getActivity(), CircleTopicDetailFragment.TAG, b);
			break;
		case R.id.ll_1:
			// Replying and liking go ahead only when AccountManager.checkLogin passes; otherwise
			// this handler does nothing more.
			if (AccountManager.checkLogin(fragment.getActivity(), true)) {
				// The write page takes WRITE_REPLY as "flag", the id of the comment being
				// answered, and the nickname shown as the one replied to.
				b.putSerializable("flag", WriteType.WRITE_REPLY);
				b.putString("commentId", fragment.commentId);
				b.putString("replied_name", fragment.reply.comment.nickname);
				ReusingFragmentActivity.start(fragment.getActivity(), CircleWriteCommentAndReplyFragment.TAG, b);
			}
			break;
		case R.id.ll_2:
			if (AccountManager.checkLogin(fragment.getActivity(), true)) {
				fragment.likeComment();
			}
			break;
		default:
			break;
		}
	}
}
