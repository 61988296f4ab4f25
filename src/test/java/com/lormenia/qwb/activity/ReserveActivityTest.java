/*
 * Covers seat reservation. The first test opens bar 2's detail page, waits for its netBar to load,
 * taps the bottom button and follows the started intent into ReserveActivity, where it sends a
 * typed note. It then finds the order in Store by that note, checks its bar, user and seat, and
 * expects the app's local order list to hold the note too. The second test opens ReserveActivity
 * directly, picks a preset note from the LeaveMessage fragment's radio group and checks the stored
 * note.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** Reserve a seat from a net bar's page. */
public class ReserveActivityTest extends ServerTestBase {

	@Test
	public void reserveASeat() throws Exception {
		Store.sessions.put("token-2", 2);
		UserInfo user = new UserInfo();
		user.uid = 2;
		user.token = "token-2";
		QwbApp.getInstance().setUserInfo(user);
		NetBarDetailActivity detail = Robolectric.buildActivity(NetBarDetailActivity.class,
				new Intent().putExtra("mNetbarID", 2)).setup().get();
		waitFor(() -> detail.netBar != null);
		detail.findViewById(R.id.mBottonL).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(ReserveActivity.class.getName(), next.getComponent().getClassName());

		ReserveActivity reserve = Robolectric.buildActivity(ReserveActivity.class, next).setup().get();
		reserve.messageEdit.setText("靠窗");
		reserve.findViewById(R.id.reserve).performClick();
		waitFor(reserve::isFinishing);

		JsonObject order = null;
		// The note is the one value this test sets itself, so the order is located by it. If
		// nothing matches, order stays null and the next assertion fails.
		for (JsonElement e : Store.list("orders")) {
			if ("靠窗".equals(e.getAsJsonObject().get("note").getAsString())) {
				order = e.getAsJsonObject();
			}
		}
		assertEquals(2, order.get("bid").getAsInt());
		assertEquals(2, order.get("uid").getAsInt());
		// A seat of "1" is expected even though the test never picks a seat.
		assertEquals("1", order.get("seat").getAsString());
		assertTrue(reserve.isFinishing());
		assertEquals("靠窗", QwbApp.getInstance().getOrders().get(0).note);
	}

	@Test
	public void aPresetNoteIsPickedAndSent() throws Exception {
		// Logs uid 2 in through the shared account helper before the screen opens.
		AccountScreensTest.loggedIn(2);
		ReserveActivity reserve = Robolectric.buildActivity(ReserveActivity.class, new Intent().putExtra("bid", 2)).setup().get();
		reserve.messageEdit.performClick();
		reserve.getSupportFragmentManager().executePendingTransactions();
		android.widget.RadioGroup notes = (android.widget.RadioGroup) reserve.getSupportFragmentManager()
				.findFragmentByTag("LeaveMessage").getView().findViewById(R.id.radioGroup);
		// The preset notes appear after setup; all four options must be present before one is
		// checked.
		waitFor(() -> notes.getChildCount() == 4);
		// check(1) selects the radio button whose id is 1, and its note "连座" is expected on the
		// stored order.
		notes.check(1);
		reserve.findViewById(R.id.reserve).performClick();
		waitFor(reserve::isFinishing);
		assertEquals("连座", Store.find("orders", "bid", 2).get("note").getAsString());
	}
}
