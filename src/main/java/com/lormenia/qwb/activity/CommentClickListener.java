/*
 * Builds one text line per comment in the net bar's loaded comment list and shows them in a plain
 * list dialog with an OK button.
 */
package com.lormenia.qwb.activity;

import android.app.AlertDialog;
import android.view.View;

import com.lormenia.qwb.model.Comment;

/**
 * "See all" of the comment panel: lists every comment that came with the net bar's details.
 */
class CommentClickListener implements View.OnClickListener {

	final NetBarDetailActivity activity;

	CommentClickListener(NetBarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String[] lines = new String[activity.netBar.comment.size()];
		for (int i = 0; i < lines.length; i++) {
			Comment c = activity.netBar.comment.get(i);
			// For example, nickname "Kit", score 4 and content "fine" give "Kit (4): fine".
			lines[i] = c.nickname + " (" + c.score + "): " + c.comment_content;
		}
		// The items are passed with a null listener, so choosing a line triggers no action of its
		// own.
		new AlertDialog.Builder(activity).setItems(lines, null).setPositiveButton(android.R.string.ok, null).show();
	}
}
