package com.lormenia.qwb.activity;

import static com.lormenia.qwb.activity.NickNameActivityTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 15: set my birthday (age and constellation) against the server stand-in. */
public class AgeConstellationActivityTest extends ServerTestBase {

	@Test
	public void job15_setMyBirthday() throws Exception {
		JsonObject u = loggedIn(2);
		AgeConstellationActivity activity = Robolectric.buildActivity(AgeConstellationActivity.class).setup().get();
		activity.findViewById(R.id.btn_confirm).performClick();
		waitFor(activity::isFinishing);

		String birth = u.get("birth").getAsString();
		assertTrue(birth.endsWith("-1-01"));
		assertEquals(birth, QwbApp.getInstance().getUserInfo().birth);
		assertEquals(100, shadowOf(activity).getResultCode());
	}
}
