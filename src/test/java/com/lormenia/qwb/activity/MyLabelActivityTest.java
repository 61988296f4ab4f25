/*
 * Tests of the label picker. NickNameActivityTest.loggedIn returns the server-side user object,
 * and the server writes the saved "tag" array into it. The server offers six labels, and at most
 * six can be ticked. The second test adds a seventh label through onActivityResult, as if it came
 * back from the custom-label screen, then ticks every box and checks that the seventh stays off.
 */
package com.lormenia.qwb.activity;

import static com.lormenia.qwb.activity.NickNameActivityTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Choose my labels from the server's list and save them. */
public class MyLabelActivityTest extends ServerTestBase {

	@Test
	public void chooseAndSaveMyLabels() throws Exception {
		JsonObject u = loggedIn(1);
		MyLabelActivity activity = Robolectric.buildActivity(MyLabelActivity.class).setup().get();
		// Six label rows have to load from the server before any are ticked.
		waitFor(() -> activity.tagLayout.getChildCount() == 6);
		((CheckBox) activity.tagLayout.getChildAt(1).findViewById(R.id.cb_tag)).setChecked(true);
		activity.findViewById(R.id.btn_confirm).performClick();
		// Saving is asynchronous; the app's user info gets a tag value once it is done.
		waitFor(() -> QwbApp.getInstance().getUserInfo().tag != null);

		JsonArray saved = u.getAsJsonArray("tag");
		assertEquals(6, saved.size());
		assertEquals("LOL", saved.get(0).getAsJsonObject().get("name").getAsString());
		assertEquals(1, saved.get(0).getAsJsonObject().get("isSelected").getAsInt());
		assertEquals(1, saved.get(1).getAsJsonObject().get("isSelected").getAsInt());
		assertEquals(0, saved.get(2).getAsJsonObject().get("isSelected").getAsInt());
		activity.findViewById(R.id.action_bar_back).performClick();
		// Leaving after a save returns result code 100.
		assertEquals(100, shadowOf(activity).getResultCode());
	}

	@Test
	public void aSeventhLabelIsNotChosen() throws Exception {
		loggedIn(2);
		MyLabelActivity activity = Robolectric.buildActivity(MyLabelActivity.class).setup().get();
		waitFor(() -> activity.tagLayout.getChildCount() == 6);
		// requestCode 1 with RESULT_OK and a "tag" extra adds "自定义" as a seventh row.
		activity.onActivityResult(1, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("tag", "自定义"));
		for (int i = 0; i < 7; i++) {
			((CheckBox) activity.tagLayout.getChildAt(i).findViewById(R.id.cb_tag)).setChecked(true);
		}

		// Six were already accepted, so the seventh tick is refused and the counter stays at 6.
		assertEquals(6, activity.selectedCount);
		assertEquals(false, ((CheckBox) activity.tagLayout.getChildAt(6).findViewById(R.id.cb_tag)).isChecked());
	}
}
