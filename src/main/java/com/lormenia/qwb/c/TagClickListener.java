/*
 * Receives the clicked tag view and a position; the Tag itself is read back from the view's tag.
 */
package com.lormenia.qwb.c;

import android.view.View;

/**
 * Told which tag of a tag group was clicked; the view carries its Tag as its tag.
 */
public interface TagClickListener {
	void onClick(View v, int position);
}
