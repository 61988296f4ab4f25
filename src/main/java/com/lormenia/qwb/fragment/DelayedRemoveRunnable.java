/*
 * Removes a row in two timed steps. It first animates the captured view over 350 ms through
 * ViewAnimUtils, then posts a ConversationDeleter built from this runnable to run 350 ms later.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.ViewAnimUtils;

class DelayedRemoveRunnable implements Runnable
{

	final ConversationMenuItemClickListener listener;
	final View view;
	final int position;

	DelayedRemoveRunnable(ConversationMenuItemClickListener listener, View view, int position)
	{
		this.listener = listener;
		this.view = view;
		this.position = position;
	}


	@Override
	public void run()
	{
		ViewAnimUtils.animate(view, null, 0, false, 350);
		// Uses the same 350 given to the animation, so keep both values equal.
		ThreadUtils.postDelayed(new ConversationDeleter(this), 350L);
	}
	
}
