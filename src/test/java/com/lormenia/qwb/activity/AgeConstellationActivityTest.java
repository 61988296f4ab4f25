/*
 * Tests the birthday screen through its wheels and confirm button. The user is logged in by
 * NickNameActivityTest.loggedIn, and the test reads the birth string the server writes back into
 * that user's object.
 */
package com.lormenia.qwb.activity;

import static com.lormenia.qwb.activity.NickNameActivityTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Set my birthday (age and constellation) against the server stand-in. */
public class AgeConstellationActivityTest extends ServerTestBase {

	@Test
	public void setMyBirthday() throws Exception {
		JsonObject u = loggedIn(2);
		AgeConstellationActivity activity = Robolectric.buildActivity(AgeConstellationActivity.class).setup().get();
		activity.findViewById(R.id.btn_confirm).performClick();
		waitFor(activity::isFinishing);

		String birth = u.get("birth").getAsString();
		// Untouched wheels must give month 1, day 1, stored with an unpadded month and a two-digit
		// day, as in -1-01; the year is not checked.
		assertTrue(birth.endsWith("-1-01"));
		assertEquals(birth, QwbApp.getInstance().getUserInfo().birth);
		// The screen must finish with result code 100.
		assertEquals(100, shadowOf(activity).getResultCode());
	}

	@Test
	public void theDay31MovesToTheLastDayOfFebruary() throws Exception {
		JsonObject u = loggedIn(2);
		AgeConstellationActivity activity = Robolectric.buildActivity(AgeConstellationActivity.class).setup().get();
		// Moving the day back one item from 1 must give 31, and moving the month on one gives
		// February, which must clamp the day to 28 or 29 depending on the year.
		drag((WheelView) activity.findViewById(R.id.day), 1);
		drag((WheelView) activity.findViewById(R.id.month), -1);
		activity.findViewById(R.id.btn_confirm).performClick();
		waitFor(activity::isFinishing);

		assertTrue(u.get("birth").getAsString(), u.get("birth").getAsString().matches("\\d{4}-2-2[89]"));
	}

	/** Drags the wheel by whole items (it shows five): down goes back, up goes on. */
	private static void drag(WheelView wheel, int items) {
		// measure(0, 0) passes unspecified specs, so the wheel reports its natural height. A fifth
		// of it is one item: a wheel 250 px tall gives 50 px per item.
		wheel.measure(0, 0);
		float dy = wheel.getMeasuredHeight() / 5f * items;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100 + dy, 0));
	}
}
