/*
 * Dispatches clicks on the circle topic page by view id, all gated on the loaded detail. Sorting
 * flips the fragment's sortOrder field and the icon state before calling the list's m(). Writing a
 * comment and liking first require a login through AccountManager.checkLogin, and delete only
 * opens the confirm dialog.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.NumberUtils;

/**
 * Clicks of the topic page: sort order of the comments, delete (own topic), write a comment, like,
 * and the circle name, which opens the circle.
 */
class DetailClickListener extends ClickHandler {

	final CircleTopicDetailFragment fragment;

	DetailClickListener(CircleTopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		// Until the detail and its topic have loaded, every click here is ignored.
		if (fragment.detail == null || fragment.detail.topic == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_sort:
			// isAsc 1 lists the oldest comments first, 0 the newest.
			fragment.sortOrder = fragment.sortOrder == 1 ? 0 : 1;
			// The icon is selected when sortOrder is 0; from 1, a tap gives 0 and selects it, and
			// the next tap gives 1 and clears it.
			fragment.sortIcon.setSelected(fragment.sortOrder == 0);
			fragment.listView.m();
			break;
		case R.id.tv_report:
			// isMytopic arrives as text and is parsed; any value other than 1 leaves the tap
			// without effect.
			if (NumberUtils.parseInt(fragment.detail.topic.isMytopic) == 1) {
				fragment.showDeleteDialog();
			}
			break;
		case R.id.ll_1:
			if (AccountManager.checkLogin(fragment.getActivity(), true)) {
				Bundle b = new Bundle();
				b.putSerializable("flag", WriteType.WIRTE_COMMENT);
				b.putString("topicId", fragment.topicId);
				ReusingFragmentActivity.start(fragment.getActivity(), CircleWriteCommentAndReplyFragment.TAG, b);
			}
			break;
		case R.id.ll_2:
			if (AccountManager.checkLogin(fragment.getActivity(), true)) {
				fragment.likeTopic();
			}
			break;
		case R.id.tv_game:
			Bundle b = new Bundle();
			// The view's tag must hold the circle id as a String, or this cast throws
			// ClassCastException.
			b.putString("id", (String) v.getTag());
			ReusingFragmentActivity.start(fragment.getActivity(), CircleDetailFragment.TAG, b);
			break;
		default:
			break;
		}
	}
}
