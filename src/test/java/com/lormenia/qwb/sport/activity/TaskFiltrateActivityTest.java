/*
 * Runs the task filter screen against the test server from ServerTestBase. It opens the area
 * picker once the area data has loaded, confirms its default, picks a role and submits. It then
 * reads the result intent the screen sets for its caller.
 */
package com.lormenia.qwb.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The task filter: the area comes from the province/city picker (hall/area), "all" sends no value. */
public class TaskFiltrateActivityTest extends ServerTestBase {

	/** A tap a second after the last one (the screen ignores a second tap within 800 ms). */
	private static void tap(View view) {
		// Moving the main looper's clock forward a full second before each click keeps every tap
		// outside the 800 ms window, so no tap is dropped as a double tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.performClick();
	}

	@Test
	public void chosenAreaRoleAndStateGoBackToTheCaller() throws Exception {
		TaskFiltrateActivity filter = Robolectric.buildActivity(TaskFiltrateActivity.class).setup().get();
		// the picker can open once the areas have arrived
		waitFor(() -> {
			try {
				// showCityPicker throws NullPointerException until the areas have arrived; waitFor
				// treats that as "not ready" and tries again.
				filter.showCityPicker();
				return true;
			} catch (NullPointerException e) {
				return false;
			}
		});
		assertEquals("河南省", filter.provinceText.getText().toString());
		tap(filter.popupLayout.getRootView().findViewById(R.id.btn_confirm));
		assertEquals("郑州市", filter.gameLevelText.getText().toString());
		// Child 1 of the role row is the role that comes back as personText "1".
		tap(((ViewGroup) filter.findViewById(R.id.ll_task_person)).getChildAt(1));
		tap(filter.findViewById(R.id.btn_submit));
		Intent result = shadowOf(filter).getResultIntent();
		assertEquals("郑州市", result.getStringExtra("mAddress"));
		assertEquals("1", result.getStringExtra("personText"));
		// No task state was picked, so stateText comes back as the empty string rather than null.
		assertEquals("", result.getStringExtra("stateText"));
	}
}
