/*
 * Shows ComplainFragment for bar 1 as a dialog on a plain FragmentActivity, with user 1 signed in.
 * It then checks the dialog's two exits: a listed-reason button posts a complaint to the Store,
 * and btn_submit starts ComplainActivity.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.ComplainActivity;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** The net bar page's complaint dialog: a listed reason, or "other" on its own page. */
public class ComplainFragmentTest extends ServerTestBase {

	private FragmentActivity host;
	private DialogFragment dialog;

	@Before
	public void showDialog() {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 1);
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		dialog = ComplainFragment.newInstance(1);
		dialog.show(host.getSupportFragmentManager(), "complain");
		host.getSupportFragmentManager().executePendingTransactions();
	}

	@Test
	public void aListedReasonIsSentForTheBar() throws Exception {
		Button reason = (Button) dialog.getDialog().findViewById(R.id.option_one);
		reason.performClick();
		// The stored content must equal the clicked button's own label, and bid must equal the 1
		// passed to newInstance.
		waitFor(() -> Store.list("complaints").size() == 1);
		assertEquals(reason.getText().toString(),
				Store.list("complaints").get(0).getAsJsonObject().get("content").getAsString());
		assertEquals(1, Store.list("complaints").get(0).getAsJsonObject().get("bid").getAsInt());
	}

	@Test
	public void otherOpensTheComplaintPageForTheBar() {
		dialog.getDialog().findViewById(R.id.btn_submit).performClick();
		// Robolectric records the started intent instead of launching it. bid travels as an int
		// extra, and 0 is read back only if it is missing.
		android.content.Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(ComplainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("bid", 0));
	}
}
