/*
 * Logs in user 1, opens the complaint screen for a bar id, types a reason and submits, then
 * inspects the store's complaints. A padded reason is stored trimmed, together with its bar id. A
 * blank reason is stopped with a toast. Unknown bar 99 is refused by the server and the activity
 * stays open.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** Complain about a net bar with a reason of one's own. */
public class ComplainActivityTest extends ServerTestBase {

	/**
	 * Returns the activity straight after the click, before any reply arrives, so each test
	 * chooses what to wait for.
	 */
	private static ComplainActivity complainAbout(int bid, String reason) {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplainActivity.class);
		intent.putExtra("bid", bid);
		ComplainActivity activity = Robolectric.buildActivity(ComplainActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.et_msg)).setText(reason);
		activity.findViewById(R.id.btn_submit).performClick();
		return activity;
	}

	@Test
	public void aComplaintIsTakenAndThePageCloses() throws Exception {
		ComplainActivity activity = complainAbout(2, " 空调太冷 ");
		waitFor(activity::isFinishing);
		// The content is stored without the spaces typed around ' 空调太冷 '.
		assertEquals("空调太冷", Store.list("complaints").get(0).getAsJsonObject().get("content").getAsString());
		assertEquals(2, Store.list("complaints").get(0).getAsJsonObject().get("bid").getAsInt());
	}

	@Test
	public void aBlankReasonIsNotSent() throws Exception {
		ComplainActivity activity = complainAbout(2, "   ");
		assertEquals("请选择或输入投诉原因", ShadowToast.getTextOfLatestToast());
		// The condition never holds, so the wait runs its full length and gives any request the
		// click might have started time to reach the store before it is checked.
		waitFor(() -> false);
		assertEquals(0, Store.list("complaints").size());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aComplaintAboutAnUnknownBarIsRefused() throws Exception {
		ComplainActivity activity = complainAbout(99, "太吵");
		waitFor(() -> "网吧不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("网吧不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
