/*
 * Maps a tapped row to an adapter index and opens CircleTopicCommentListFragment in
 * ReusingFragmentActivity. The comment is passed both as its id and as the parcelable object.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.View;

import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.model.Comment;

import zrc.widget.ZrcListView;

/**
 * A comment row of the topic page (below its header): opens the comment with its replies.
 */
class CommentItemClickListener implements zrc.widget.x {

	final CircleTopicDetailFragment fragment;

	CommentItemClickListener(CircleTopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		// Header rows count in position but not in the adapter: with one header, position 3 is
		// adapter item 2, and position 0 gives -1, which returns.
		int index = position - parent.getHeaderViewsCount();
		// Positions past the adapter's last item are ignored as well.
		if (index < 0 || index >= fragment.adapter.getCount()) {
			return;
		}
		Comment comment = (Comment) fragment.adapter.getItem(index);
		Bundle b = new Bundle();
		b.putString("comment_id", comment.id);
		b.putParcelable("comment", comment);
		ReusingFragmentActivity.start(fragment.getActivity(), CircleTopicCommentListFragment.TAG, b);
	}
}
