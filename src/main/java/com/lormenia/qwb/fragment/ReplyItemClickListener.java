/*
 * Opens the write-reply screen for a tapped reply row, passing the comment id and the replied
 * user's uid and name.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.View;

import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.model.Reply;
import com.lormenia.qwb.utils.AccountManager;

import zrc.widget.ZrcListView;

/**
 * A reply row of the comment page (below its header): writes a reply to that reply's writer.
 */
class ReplyItemClickListener implements zrc.widget.x {

	final CircleTopicCommentListFragment fragment;

	ReplyItemClickListener(CircleTopicCommentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		// Header rows come first in the list, so position is shifted to index the adapter; with
		// one header, position 3 is item 2.
		int index = position - parent.getHeaderViewsCount();
		// Taps on a header (negative index), taps past the adapter's end and taps by a logged-out
		// user do nothing. checkLogin runs last, so it is reached only for a real row.
		if (index < 0 || index >= fragment.adapter.getCount()
				|| !AccountManager.checkLogin(fragment.getActivity(), true)) {
			return;
		}
		Reply reply = (Reply) fragment.adapter.getItem(index);
		Bundle b = new Bundle();
		b.putSerializable("flag", WriteType.WRITE_REPLY);
		b.putString("commentId", fragment.commentId);
		b.putString("replied_uid", reply.reply_uid);
		b.putString("replied_name", reply.reply);
		ReusingFragmentActivity.start(fragment.getActivity(), CircleWriteCommentAndReplyFragment.TAG, b);
	}
}
