/*
 * Reacts only to menu index 0 on a conversation row. It finds the row view for the list position,
 * offset by the first visible position, and only when that view is an e_2 posts a
 * DelayedRemoveRunnable after 350 ms.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.utils.ThreadUtils;

class ConversationMenuItemClickListener implements com.baoyz.swipemenulistview.h {
	final MessageFragment fragment;

	ConversationMenuItemClickListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(int position, com.baoyz.swipemenulistview.a_2 menu, int index) {
		switch (index) {
		case 0:
			View view = fragment.conversationList.getChildAt(position
					- fragment.conversationList
							.getFirstVisiblePosition());
			if (view instanceof com.baoyz.swipemenulistview.e_2) {
				ThreadUtils.postDelayed(
						new DelayedRemoveRunnable(this, view,
								position), 350L);
			}
			break;
		default:
			break;
		}
	}
}
