/*
 * Reacts to taps on task rows. It maps the list position to an adapter item and opens the invite
 * page only for tasks whose type equals TYPE_INVITE.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.model.PointsTask;

import zrc.widget.ZrcListView;

/** A tap on the invite task opens the invite page (my code and the friends it brought). */
class MyTaskItemClickListener implements ZrcListView.b_2 {

	/** PointsTask.type of the "invite friends" task. */
	static final int TYPE_INVITE = 2;

	final MyTaskFragment fragment;

	MyTaskItemClickListener(MyTaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		// Header views shift list positions, so their count is subtracted before asking the
		// adapter.
		PointsTask task = fragment.adapter.getItem(position - parent.getHeaderViewsCount());
		// Every other task type ignores the tap.
		if (task.type == TYPE_INVITE) {
			fragment.showInviteFriends();
		}
	}
}
