/*
 * A new instance is made for each opened menu and bound to the tapped avatar slot view. A tap on a
 * row routes the row position to one of the four handleSlotNAction methods of
 * AvatarEditorActivity.
 */
package com.lormenia.qwb.activity;

import android.view.View;

import com.lormenia.qwb.widget.ActionSheet;

/**
 * A row of the avatar edit menu: hands its position to the action of the slot the menu was opened
 * for.
 */
class EditMenuCallback implements ActionSheet.CCOnActionSheetItemClickListener {

	final AvatarEditorActivity activity;
	final View slotView;

	EditMenuCallback(AvatarEditorActivity activity, View slotView) {
		this.activity = activity;
		this.slotView = slotView;
	}

	@Override
	public void onClick(int position) {
		// Slots are matched by reference against the four slot image views, so a view that is none
		// of them makes the tap do nothing.
		if (slotView == activity.firstImageView) {
			activity.handleSlot1Action(position);
		} else if (slotView == activity.secondImageView) {
			activity.handleSlot2Action(position);
		} else if (slotView == activity.thirdImageView) {
			activity.handleSlot3Action(position);
		} else if (slotView == activity.fourthImageView) {
			activity.handleSlot4Action(position);
		}
	}
}
