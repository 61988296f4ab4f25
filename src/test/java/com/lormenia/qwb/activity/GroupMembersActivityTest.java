/*
 * Opens the members screen for group "g1" through Robolectric and waits until at least one member
 * has loaded. It then checks that loading more adds no member twice and that adding a member
 * notifies data-set observers.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.Battle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The members of a battle's chat group. */
public class GroupMembersActivityTest extends ServerTestBase {

	private static GroupMembersActivity open() throws InterruptedException {
		GroupMembersActivity activity = Robolectric.buildActivity(GroupMembersActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GroupMembersActivity.class).putExtra("group_id", "g1")).setup().get();
		waitFor(() -> activity.adapter.getCount() > 0);
		return activity;
	}

	@Test
	public void loadingMoreAddsNoMemberTwice() throws Exception {
		GroupMembersActivity activity = open();
		// -1 is a marker value, so the wait below ends only once the next load has stored its own
		// result.
		activity.resultCode = -1;
		activity.loadMore();
		waitFor(() -> activity.resultCode != -1);
		// Runs the queued main-looper tasks so the adapter has taken the new rows before its count
		// is read.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, activity.adapter.getCount());
	}

	@Test
	public void addingAMemberRefreshesTheList() throws Exception {
		GroupMembersActivity activity = open();
		// A one-element array, so the anonymous observer can set it from inside.
		boolean[] changed = {false};
		activity.adapter.registerDataSetObserver(new android.database.DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		});
		activity.adapter.add(new Battle());
		assertTrue(changed[0]);
	}
}
