/*
 * Searches companions by typing "红" and firing the keyboard search action. It expects a single
 * result with nickname "小红". It then clicks that row and checks that MarsHomePageActivity is
 * started and that the companion with a_uid "2" heads the MarsArrayCache history.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.utils.MarsArrayCache;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Companions found by nickname; an opened one goes into the history. */
public class SearchMarsActivityTest extends ServerTestBase {

	@Test
	public void aNicknameFindsTheCompanionAndOpeningItKeepsItInTheHistory() throws Exception {
		SearchMarsActivity activity = Robolectric.buildActivity(SearchMarsActivity.class).setup().get();
		EditText keyword = (EditText) activity.findViewById(R.id.et_keyword);
		keyword.setText("红");
		// Calling onEditorAction directly with IME_ACTION_SEARCH plays the keyboard's search key;
		// the event argument is null.
		activity.onEditorAction(keyword, EditorInfo.IME_ACTION_SEARCH, null);
		waitFor(() -> activity.resultAdapter.getCount() == 1);
		assertEquals("小红", activity.resultAdapter.getItem(0).nickname);

		ListView results = (ListView) activity.findViewById(R.id.mListView);
		// A null view at position 0 opens the first and only result.
		results.performItemClick(null, 0, 0);
		assertEquals(MarsHomePageActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Reading entry 0 requires the opened companion to be the newest history entry.
		assertEquals("2", MarsArrayCache.getArray(activity.cache).data.get(0).a_uid);
	}
}
